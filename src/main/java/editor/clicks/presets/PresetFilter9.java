/*
 * Builds a group that warms strongly with white balance 7000, then scales red by 1.1 and blue by
 * 0.8 with green unchanged, then raises contrast to 1.1.
 */
package editor.clicks.presets;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * The "LordKelvin" effect: a strong orange warmth with lifted reds.
 */
public class PresetFilter9 extends GPUImageFilterGroup {

    public PresetFilter9(Context context) {
        addFilter(new GPUImageWhiteBalanceFilter(7000.0f, 0.0f));
        // A blue value of 0.5 that reaches this stage leaves it as 0.4.
        addFilter(new GPUImageRGBFilter(1.1f, 1.0f, 0.8f));
        addFilter(new GPUImageContrastFilter(1.1f));
    }
}
