/*
 * Builds a three-stage group: exposure +0.1 multiplies every channel by about 1.07, then red is
 * scaled by 1.06 and blue by 0.9, then contrast drops to 0.9 toward mid-grey.
 */
package editor.clicks.presets;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

/**
 * The "Valencia" effect: slightly overexposed, warm and faded.
 */
public class PresetFilter15 extends GPUImageFilterGroup {

    public PresetFilter15(Context context) {
        addFilter(new GPUImageExposureFilter(0.1f));
        addFilter(new GPUImageRGBFilter(1.06f, 1.0f, 0.9f));
        addFilter(new GPUImageContrastFilter(0.9f));
    }
}
