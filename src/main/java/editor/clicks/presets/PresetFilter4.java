/*
 * Builds a group that mixes 45% of a sepia-toned version into the image and softens contrast to
 * 0.9. It then pulls the edges toward a brown rim of RGB (0.25, 0.15, 0.05).
 */
package editor.clicks.presets;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The "Earlybird" effect: a light sepia wash, soft contrast and a brown vignette.
 */
public class PresetFilter4 extends GPUImageFilterGroup {

    public PresetFilter4(Context context) {
        addFilter(new GPUImageSepiaToneFilter(0.45f));
        addFilter(new GPUImageContrastFilter(0.9f));
        // Blending toward the rim colour starts 0.35 from the centre and is complete at 0.85.
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.25f, 0.15f, 0.05f},
                0.35f, 0.85f));
    }
}
