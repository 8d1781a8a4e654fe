/*
 * Builds a group that boosts saturation to 1.4 and contrast to 1.3, then blackens the edges with a
 * tight vignette that starts at distance 0.2.
 */
package editor.clicks.presets;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The "Lomo" effect: vivid colours, deep contrast and a strong dark vignette.
 */
public class PresetFilter8 extends GPUImageFilterGroup {

    public PresetFilter8(Context context) {
        addFilter(new GPUImageSaturationFilter(1.4f));
        addFilter(new GPUImageContrastFilter(1.3f));
        // Black is reached at distance 0.7, just inside the corners' 0.71, so the corners turn
        // almost fully black.
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f},
                0.2f, 0.7f));
    }
}
