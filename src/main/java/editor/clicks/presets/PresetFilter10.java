/*
 * Builds a filter group whose first stage remaps only the blue channel through a tone curve. A red
 * gain of 1.08, a green gain of 0.98 and a contrast cut to 0.9 follow.
 */
package editor.clicks.presets;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * The "Nashville" effect: a peach tint with bluish, lifted shadows.
 */
public class PresetFilter10 extends GPUImageFilterGroup {

    public PresetFilter10(Context context) {
        GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
        // Blue input 0 now outputs 0.2 and input 1 outputs 0.85, while 0.5 stays put, so blue
        // shadows rise and blue highlights dim.
        curve.setBlueControlPoints(new PointF[]{new PointF(0.0f, 0.2f), new PointF(0.5f, 0.5f),
                new PointF(1.0f, 0.85f)});
        addFilter(curve);
        addFilter(new GPUImageRGBFilter(1.08f, 0.98f, 1.0f));
        addFilter(new GPUImageContrastFilter(0.9f));
    }
}
