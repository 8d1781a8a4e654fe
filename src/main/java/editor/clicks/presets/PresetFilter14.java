/*
 * Builds a group that warms the image with white balance 6600, raises contrast to 1.3, then pulls
 * the edges toward a dark red-orange rim with a vignette.
 */
package editor.clicks.presets;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * The "Toaster" effect: a burnt orange warmth, high contrast and a reddish-brown rim.
 */
public class PresetFilter14 extends GPUImageFilterGroup {

    public PresetFilter14(Context context) {
        addFilter(new GPUImageWhiteBalanceFilter(6600.0f, 0.0f));
        addFilter(new GPUImageContrastFilter(1.3f));
        // The rim colour is RGB (0.3, 0.08, 0); blending starts 0.3 from the centre and is
        // complete at 0.8.
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.3f, 0.08f, 0.0f},
                0.3f, 0.8f));
    }
}
