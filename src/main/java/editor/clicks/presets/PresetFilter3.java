/*
 * Builds a group that raises contrast to 1.35, cuts saturation to 0.7, then scales red by 1.04,
 * green by 1.02 and blue by 0.85.
 */
package editor.clicks.presets;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * The "Brannan" effect: hard contrast, muted colours and a yellow-green tint.
 */
public class PresetFilter3 extends GPUImageFilterGroup {

    public PresetFilter3(Context context) {
        // Contrast runs first: 0.3 becomes (0.3 − 0.5) × 1.35 + 0.5 = 0.23 before the colour
        // stages see it.
        addFilter(new GPUImageContrastFilter(1.35f));
        addFilter(new GPUImageSaturationFilter(0.7f));
        addFilter(new GPUImageRGBFilter(1.04f, 1.02f, 0.85f));
    }
}
