/*
 * Builds a four-stage group applied in order: exposure +0.15 (a gain of 2^0.15, about 1.11), white
 * balance 5500 with no tint, contrast 0.88 and saturation 0.9.
 */
package editor.clicks.presets;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * The "Rise" effect: a soft, warm glow with gentle contrast.
 */
public class PresetFilter11 extends GPUImageFilterGroup {

    public PresetFilter11(Context context) {
        addFilter(new GPUImageExposureFilter(0.15f));
        // Temperatures above the library's neutral 5000 shift colours toward warm, so 5500 is a
        // mild warming.
        addFilter(new GPUImageWhiteBalanceFilter(5500.0f, 0.0f));
        addFilter(new GPUImageContrastFilter(0.88f));
        addFilter(new GPUImageSaturationFilter(0.9f));
    }
}
