package editor.clicks.presets;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

/**
 * The "Inkwell" effect: black and white with a little extra contrast.
 */
public class PresetFilter7 extends GPUImageFilterGroup {

    public PresetFilter7(Context context) {
        // Grey comes first, so the contrast acts on luminance alone and adds no colour shift.
        addFilter(new GPUImageGrayscaleFilter());
        addFilter(new GPUImageContrastFilter(1.2f));
    }
}
