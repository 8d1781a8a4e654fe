/*
 * The effect panel (job 15) as the user opens it on the editor, and its rules: each listed name installs its own  filter with
 * its starting strength, passed through FilterAdjuster's range, and a tap on the filter already
 * active keeps it.
 */
package com.torrivio.stylishman.smart.photosuit.photoeditor;

import static com.torrivio.stylishman.smart.photosuit.photoeditor.EditorTest.click;
import static com.torrivio.stylishman.smart.photosuit.photoeditor.EditorTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrivio.stylishman.smart.photosuit.photoeditor.Common.Global;

import editor.clicks.FilterAdjuster;

import host.Host;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each test opens a new editor on a blank 300x400 bitmap and opens the effect panel. tap() then
 * taps a row of the static effectRecycler and reads back the filter installed on the static
 * gpuImageView.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsTest {

    /** After the presets: the filter class, and the strength field with its starting value. */
    static final String[] PLAIN = {
        "Grayscale GrayscaleFilter",
        "Sharpness SharpenFilter sharpness -0.8",
        "Invert ColorInvertFilter",
        "Hue HueFilter hue 180",
        "Contrast ContrastFilter contrast 2",
        "Gamma GammaFilter gamma 1.5",
        "Brightness BrightnessFilter brightness 0.3",
        "Sepia SepiaToneFilter intensity 2",
        "Sobel_Edge_Detection SobelEdgeDetectionFilter 1.lineSize 5",
        "Posterize PosterizeFilter colorLevels 1",
        "Grouped_filters FilterGroup",
        "Saturation SaturationFilter saturation 2",
        "Exposure ExposureFilter exposure 0",
        "Highlight_Shadow HighlightShadowFilter highlights 0",
        "Monochrome MonochromeFilter intensity 1",
        "Opacity OpacityFilter opacity 0",
        "RGB RGBFilter red 0",
        "Vignette VignetteFilter vignetteStart 0.5",
        "ToneCurve ToneCurveFilter",
        "Lookup_(Amatorka) LookupFilter",
    };

    RecyclerView list;

    @Before
    public void setUp() {
        Host.setUp();
        ((Global) RuntimeEnvironment.getApplication()).setBitmap(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));
        ImageEditor_Activity editor = Robolectric.buildActivity(ImageEditor_Activity.class).setup().get();
        click(editor.effectSelector);
        list = ImageEditor_Activity.effectRecycler;
    }

    GPUImageFilter tap(int position) {
        click(row(list, position));
        return ImageEditor_Activity.gpuImageView.getFilter();
    }

    @Test
    public void effectPanelListsTheEffectsAndATapInstallsOne() {
        assertEquals(View.VISIBLE, ImageEditor_Activity.addEffectLayout.getVisibility());
        // 1 + 17 + 20 rows.
        assertEquals(38, list.getAdapter().getItemCount());
        assertNotNull(((ImageView) row(list, 1)).getDrawable());
        // Position 25 is PLAIN[7], Sepia.
        assertTrue(tap(25) instanceof GPUImageSepiaToneFilter);
    }

    @Test
    public void eachEffectInstallsItsFilterWithItsStartingStrength() {
        List<String> expected = new ArrayList<>();
        expected.add("Normal OpacityFilter opacity 0");
        String[] presets = {"1977", "Amaro", "Brannan", "Earlybird", "Hefe", "Hudson", "Inkwell", "Lomo",
            "LordKelvin", "Nashville", "Rise", "Sierra", "sutro", "Toaster", "Valencia", "Walden", "Xproll"};
        for (int i = 0; i < presets.length; i++) {
            // Preset i (from 0) must install PresetFilter numbered i + 1, so 1977 at position 1
            // uses PresetFilter1.
            expected.add(presets[i] + " PresetFilter" + (i + 1));
        }
        expected.addAll(Arrays.asList(PLAIN));

        for (int position = 0; position < expected.size(); position++) {
            String[] want = expected.get(position).split(" ");
            GPUImageFilter filter = tap(position);
            String name = ((editor.clicks.FilterAdapter) list.getAdapter()).names.get(position);
            // The name comes from the adapter's own list, so a row showing the wrong label also
            // fails.
            String got = name.replace(' ', '_') + " " + filter.getClass().getSimpleName().replace("GPUImage", "");
            if (want.length > 2) {
                Object target = filter;
                String field = want[2];
                if (field.startsWith("1.")) {
                    target = ((GPUImageFilterGroup) filter).getFilters().get(1);
                    field = field.substring(2);
                }
                // Reads the strength field by reflection and rounds it to two decimals. For
                // example, -0.8000001 becomes round(-80.00001) / 100 = -0.8.
                float value = ((Number) ReflectionHelpers.getField(target, field)).floatValue();
                got += " " + want[2] + " " + (Math.round(value * 100) / 100f);
            }
            // Dropping ".0" on both sides makes 2 and 2.0 compare equal. For example, "contrast
            // 2.0" becomes "contrast 2".
            assertEquals(String.join(" ", want).replace(".0", ""), got.replace(".0", ""));
        }
    }

    @Test
    public void tapOnTheActiveFilterKeepsIt() {
        GPUImageFilter sepia = tap(25);
        FilterAdjuster adjuster = ImageEditor_Activity.effectHelper;
        assertSame(sepia, tap(25));
        // A second tap on the active row keeps both the filter object and the FilterAdjuster.
        assertSame(adjuster, ImageEditor_Activity.effectHelper);
        // "Normal" and "Opacity" install the same filter class.
        GPUImageFilter normal = tap(0);
        assertNotSame(sepia, normal);
        // Position 33 is PLAIN[15], Opacity; tapping it after Normal leaves Normal's instance in
        // place.
        assertSame(normal, tap(33));
    }
}
