/*
 * Builds a group applying brightness +0.08 and saturation 1.2. A white balance of 4700, below the
 * library's neutral 5000, then cools the image, and a centred black vignette comes last.
 */
package editor.clicks.presets;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * The "Amaro" effect: bright and slightly cool, with more saturation and a soft dark rim.
 */
public class PresetFilter2 extends GPUImageFilterGroup {

    public PresetFilter2(Context context) {
        addFilter(new GPUImageBrightnessFilter(0.08f));
        addFilter(new GPUImageSaturationFilter(1.2f));
        addFilter(new GPUImageWhiteBalanceFilter(4700.0f, 0.0f));
        // Darkening starts at distance 0.45 and would be complete at 0.95, so even the corners,
        // about 0.71 from the centre, are only partly darkened.
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f},
                0.45f, 0.95f));
    }
}
