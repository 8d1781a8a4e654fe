/*
 * Builds a group that sends all three channels through one tone curve and then lowers saturation
 * to 0.8, which mixes each pixel 80% toward its own colour and 20% toward its luminance.
 */
package editor.clicks.presets;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * The "Sierra" effect: faded blacks, dimmed whites and muted colours.
 */
public class PresetFilter12 extends GPUImageFilterGroup {

    public PresetFilter12(Context context) {
        GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
        // These points map black to 0.12 and white to 0.9, so the output spans roughly 0.12 to
        // 0.9.
        curve.setRgbCompositeControlPoints(new PointF[]{new PointF(0.0f, 0.12f), new PointF(0.5f, 0.52f),
                new PointF(1.0f, 0.9f)});
        addFilter(curve);
        addFilter(new GPUImageSaturationFilter(0.8f));
    }
}
