/*
 * Builds a group applying contrast 1.25 and saturation 1.3, then a white balance of 5700, warmer
 * than the library's neutral 5000, then a centred black vignette.
 */
package editor.clicks.presets;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * The "Hefe" effect: rich contrast and saturation, warmed, with a dark vignette.
 */
public class PresetFilter5 extends GPUImageFilterGroup {

    public PresetFilter5(Context context) {
        addFilter(new GPUImageContrastFilter(1.25f));
        addFilter(new GPUImageSaturationFilter(1.3f));
        addFilter(new GPUImageWhiteBalanceFilter(5700.0f, 0.0f));
        // Edges start darkening 0.4 from the centre and would reach black at 0.9, beyond the
        // corners' 0.71, so no pixel turns fully black.
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f},
                0.4f, 0.9f));
    }
}
