/*
 * Builds a group that cools the image with white balance 4200, below the library's neutral 5000.
 * It then adds 0.06 to every channel and raises contrast to 1.15.
 */
package editor.clicks.presets;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * The "Hudson" effect: a cool, bright image with crisp contrast.
 */
public class PresetFilter6 extends GPUImageFilterGroup {

    public PresetFilter6(Context context) {
        addFilter(new GPUImageWhiteBalanceFilter(4200.0f, 0.0f));
        addFilter(new GPUImageBrightnessFilter(0.06f));
        // Contrast runs last, so it also spreads the brightness lift: 0.5 becomes 0.56, then
        // 0.569.
        addFilter(new GPUImageContrastFilter(1.15f));
    }
}
