/*
 * Builds a group that desaturates to 0.6, scales green by 0.88 and blue by 0.95, and subtracts
 * 0.08 from every channel. A vignette then darkens the edges to black.
 */
package editor.clicks.presets;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The "Sutro" effect: dark and desaturated with a purple-brown tint and a heavy vignette.
 */
public class PresetFilter13 extends GPUImageFilterGroup {

    public PresetFilter13(Context context) {
        addFilter(new GPUImageSaturationFilter(0.6f));
        addFilter(new GPUImageRGBFilter(1.0f, 0.88f, 0.95f));
        addFilter(new GPUImageBrightnessFilter(-0.08f));
        // Pixels closer than 0.25 to the centre stay unchanged and those beyond 0.75 turn fully
        // black, with a smooth blend in the band between.
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f},
                0.25f, 0.75f));
    }
}
