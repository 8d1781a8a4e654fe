/*
 * Chains brightness, contrast and per-channel gain filters into one group. Each stage feeds the
 * next in the order added, so the contrast step also compresses the brightness lift.
 */
package editor.clicks.presets;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

/**
 * The "1977" effect: a faded look with a rosy cast and lifted brightness.
 */
public class PresetFilter1 extends GPUImageFilterGroup {

    public PresetFilter1(Context context) {
        addFilter(new GPUImageBrightnessFilter(0.06f));
        // Example: 0.2 becomes 0.26 after brightness, then (0.26 − 0.5) × 0.85 + 0.5 = 0.296.
        addFilter(new GPUImageContrastFilter(0.85f));
        addFilter(new GPUImageRGBFilter(1.1f, 0.94f, 1.0f));
    }
}
