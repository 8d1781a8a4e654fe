/*
 * Builds a group of one tone curve with separate red and blue curves, then a black vignette from
 * distance 0.35 to 0.85. Green keeps the curve's default straight line.
 */
package editor.clicks.presets;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The "XproII" effect: a cross-processed look, an S-curve on red, a flattened blue and a vignette.
 */
public class PresetFilter17 extends GPUImageFilterGroup {

    public PresetFilter17(Context context) {
        GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
        // Red keeps fixed ends but pulls 0.25 down to 0.18 and pushes 0.75 up to 0.85, an S shape
        // that raises red contrast.
        curve.setRedControlPoints(new PointF[]{new PointF(0.0f, 0.0f), new PointF(0.25f, 0.18f),
                new PointF(0.75f, 0.85f), new PointF(1.0f, 1.0f)});
        curve.setBlueControlPoints(new PointF[]{new PointF(0.0f, 0.15f), new PointF(0.5f, 0.5f),
                new PointF(1.0f, 0.85f)});
        addFilter(curve);
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f},
                0.35f, 0.85f));
    }
}
