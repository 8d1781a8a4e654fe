/*
 * Builds a group that adds 0.1 to each channel, then scales blue to 0.8 of its value while red and
 * green pass unchanged, then lowers saturation to 0.85.
 */
package editor.clicks.presets;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * The "Walden" effect: a washed-out, bright image with a yellow tint.
 */
public class PresetFilter16 extends GPUImageFilterGroup {

    public PresetFilter16(Context context) {
        addFilter(new GPUImageBrightnessFilter(0.1f));
        // Example: blue 0.5 becomes 0.6 after brightness, then 0.48 here.
        addFilter(new GPUImageRGBFilter(1.0f, 1.0f, 0.8f));
        addFilter(new GPUImageSaturationFilter(0.85f));
    }
}
