/*
 * Handles a tap on a filter thumbnail: it builds a GPU filter for the tapped row, installs it on
 * the editor's shared image view and sets a starting adjustment. The row position selects an
 * EffectType from FilterTools.filterStore, whose ordinal picks the construction case; the adapter
 * supplies the context, the callback and the row labels. The view and the adjuster live in static
 * fields of ImageEditor_Activity and the installed filter in the activity's activeFilter, so each
 * click updates state that later clicks and slider moves read. One case parses a binary tone curve
 * resource with readShort.
 */
package editor.clicks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.view.View;

import editor.clicks.presets.PresetFilter1;
import editor.clicks.presets.PresetFilter2;
import editor.clicks.presets.PresetFilter3;
import editor.clicks.presets.PresetFilter4;
import editor.clicks.presets.PresetFilter5;
import editor.clicks.presets.PresetFilter6;
import editor.clicks.presets.PresetFilter7;
import editor.clicks.presets.PresetFilter8;
import editor.clicks.presets.PresetFilter9;
import editor.clicks.presets.PresetFilter10;
import editor.clicks.presets.PresetFilter11;
import editor.clicks.presets.PresetFilter12;
import editor.clicks.presets.PresetFilter13;
import editor.clicks.presets.PresetFilter14;
import editor.clicks.presets.PresetFilter15;
import editor.clicks.presets.PresetFilter16;
import editor.clicks.presets.PresetFilter17;
import editor.tools.FilterTools;


import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageChromaKeyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import com.torrivio.stylishman.smart.photosuit.photoeditor.ImageEditor_Activity;
import com.torrivio.stylishman.smart.photosuit.photoeditor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FilterClickListener implements View.OnClickListener {

    /**
     * Source of the context, callback and label list, read at click time rather than copied here.
     */
    public final FilterAdapter adapter;
    /**
     * Row index fixed when the listener was created at bind time; it indexes both
     * FilterTools.filterStore.filters and adapter.names, so the two lists must be aligned and at
     * least this long.
     */
    public final int position;

    public FilterClickListener(FilterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        FilterCallback listener = adapter.listener;
        Context context = adapter.context;

        // Each case assigns it and any other ordinal throws, so after the switch it holds whatever
        // its case produced.
        GPUImageFilter filter = null;

        // Cases follow the declaration order of the EffectType constants, so reordering or
        // inserting constants changes which filter each position builds. An ordinal without a case
        // throws IllegalStateException.
        switch (FilterTools.filterStore.filters.get(position).ordinal()) {

            case 0:
                // A label of "Contrast" later applies 100, which the adjuster scales back to this
                // same 2.0.
                filter = new GPUImageContrastFilter(2.0f);
                break;
            case 1:
                filter = new GPUImageGrayscaleFilter();
                break;
            case 2:
                GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
                // This 2.0 is replaced if the row's label is "Sharpness", whose apply(40) scales
                // to -0.8.
                sharpenFilter.setSharpness(2.0f);
                filter = sharpenFilter;
                break;
            case 3:
                filter = new GPUImageSepiaToneFilter();
                break;
            case 4:
                filter = new GPUImageSobelEdgeDetectionFilter();
                break;
            case 5:
                GPUImage3x3ConvolutionFilter convolutionFilter = new GPUImage3x3ConvolutionFilter();
                convolutionFilter.setConvolutionKernel(new float[]{-1.0f, 0.0f, 1.0f, -2.0f, 0.0f, 2.0f, -1.0f, 0.0f, 1.0f});
                filter = convolutionFilter;
                break;
            case 6:
                // The group runs its filters in list order: contrast 1.2, then directional Sobel
                // edges, then grayscale on the edge image.
                List<GPUImageFilter> filters = new LinkedList<>();
                filters.add(new GPUImageContrastFilter(1.2f));
                filters.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
                filters.add(new GPUImageGrayscaleFilter());
                filter = new GPUImageFilterGroup(filters);
                break;
            case 7:
                filter = new GPUImageEmbossFilter();
                break;
            case 8:
                filter = new GPUImagePosterizeFilter();
                break;
            case 9:
                filter = new GPUImageGammaFilter(2f);
                break;
            case 10:
                // A label of "Brightness" later applies 65, which replaces this 1.5 with
                // 2*65/100-1 = 0.3.
                filter = new GPUImageBrightnessFilter(1.5f);
                break;
            case 11:
                filter = new GPUImageColorInvertFilter();
                break;
            case 12:
                // Starts at 90 degrees; a "Hue" label then applies 50, which resets it to 180.
                filter = new GPUImageHueFilter(90.0f);
                break;
            case 13:
                filter = new GPUImagePixelationFilter();
                break;
            case 14:
                filter = new GPUImageSaturationFilter(1.0f);
                break;
            case 15:
                filter = new GPUImageExposureFilter(0f);
                break;
            case 16:
                filter = new GPUImageHighlightShadowFilter(0f, 1.0f);
                break;
            case 17:
                // Four colour components passed with intensity 1.0; a "Monochrome" label later
                // applies 100, which keeps intensity at 1.0.
                float[] mixColor = new float[]{0.6f, 0.45f, 0.3f, 1.0f};
                filter = new GPUImageMonochromeFilter(1.0f, mixColor);
                break;
            case 18:
                filter = new GPUImageOpacityFilter(1.0f);
                break;
            case 19:
                filter = new GPUImageRGBFilter(1.0f, 1.0f, 1.0f);
                break;
            case 20:
                // Temperature 5000 and tint 0; the adjuster maps progress 50 back to this same
                // 5000, but a label not listed in the switch below applies 0, which sets 2000.
                filter = new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
                break;
            case 21:
                // Centre (0.5, 0.5), black colour, start 0.3 and end 0.75; a "Vignette" label then
                // applies 50, moving the start to 0.5 while the end stays 0.75.
                PointF centerPoint = new PointF();
                centerPoint.x = 0.5f;
                centerPoint.y = 0.5f;
                float[] vignetteColor = new float[]{0.0f, 0.0f, 0.0f};
                filter = new GPUImageVignetteFilter(centerPoint, vignetteColor, 0.3f, 0.75f);
                break;
            case 22:
                GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
                // The raw resource is opened on every click of this row and closed inside the try
                // once all curves have been read.
                InputStream is = context.getResources().openRawResource(R.raw.tone_cuver_sample);
                try {
                    // The first 16-bit value is read and discarded; the second is the number of
                    // curves.
                    readShort(is);
                    int curves = readShort(is);
                    List<PointF[]> pointArrays = new ArrayList<>(curves);
                    for (short n = 0; n < curves; n++) {
                        // Each curve is a point count followed by that many points.
                        final int pointCount = readShort(is);
                        final PointF[] pointArray = new PointF[pointCount];
                        for (int p = 0; p < pointCount; p++) {
                            // each point is stored as y then x, in the 0-255 range
                            float y = readShort(is);
                            float x = readShort(is);
                            // 0.003921569 is 1/255, so stored 0-255 values become 0-1 coordinates:
                            // 255 gives about 1.0 and 128 about 0.502.
                            pointArray[p] = new PointF(x * 0.003921569f, y * 0.003921569f);
                        }
                        pointArrays.add(pointArray);
                    }
                    is.close();
                    // Curves 0 to 3 feed composite, red, green and blue in that order, so the file
                    // needs at least four curves; fewer raises IndexOutOfBoundsException, which
                    // the IOException handler does not catch.
                    toneCurveFilter.setRgbCompositeControlPoints(pointArrays.get(0));
                    toneCurveFilter.setRedControlPoints(pointArrays.get(1));
                    toneCurveFilter.setGreenControlPoints(pointArrays.get(2));
                    toneCurveFilter.setBlueControlPoints(pointArrays.get(3));
                } catch (IOException e) {
                    // On a read error the filter is still installed below, with none of the file's
                    // points applied.
                    e.printStackTrace();
                }
                filter = toneCurveFilter;
                break;
            case 23:
                // Cases 23 to 46 each pass one blend filter class and the context to
                // FilterTools.createFilter and use whatever filter it returns.
                filter = FilterTools.createFilter(context, GPUImageColorBurnBlendFilter.class);
                break;
            case 24:
                filter = FilterTools.createFilter(context, GPUImageColorDodgeBlendFilter.class);
                break;
            case 25:
                filter = FilterTools.createFilter(context, GPUImageDarkenBlendFilter.class);
                break;
            case 26:
                filter = FilterTools.createFilter(context, GPUImageDifferenceBlendFilter.class);
                break;
            case 27:
                filter = FilterTools.createFilter(context, GPUImageDissolveBlendFilter.class);
                break;
            case 28:
                filter = FilterTools.createFilter(context, GPUImageExclusionBlendFilter.class);
                break;
            case 29:
                filter = FilterTools.createFilter(context, GPUImageSourceOverBlendFilter.class);
                break;
            case 30:
                filter = FilterTools.createFilter(context, GPUImageHardLightBlendFilter.class);
                break;
            case 31:
                filter = FilterTools.createFilter(context, GPUImageLightenBlendFilter.class);
                break;
            case 32:
                filter = FilterTools.createFilter(context, GPUImageAddBlendFilter.class);
                break;
            case 33:
                filter = FilterTools.createFilter(context, GPUImageDivideBlendFilter.class);
                break;
            case 34:
                filter = FilterTools.createFilter(context, GPUImageMultiplyBlendFilter.class);
                break;
            case 35:
                filter = FilterTools.createFilter(context, GPUImageOverlayBlendFilter.class);
                break;
            case 36:
                filter = FilterTools.createFilter(context, GPUImageScreenBlendFilter.class);
                break;
            case 37:
                filter = FilterTools.createFilter(context, GPUImageAlphaBlendFilter.class);
                break;
            case 38:
                filter = FilterTools.createFilter(context, GPUImageColorBlendFilter.class);
                break;
            case 39:
                filter = FilterTools.createFilter(context, GPUImageHueBlendFilter.class);
                break;
            case 40:
                filter = FilterTools.createFilter(context, GPUImageSaturationBlendFilter.class);
                break;
            case 41:
                filter = FilterTools.createFilter(context, GPUImageLuminosityBlendFilter.class);
                break;
            case 42:
                filter = FilterTools.createFilter(context, GPUImageLinearBurnBlendFilter.class);
                break;
            case 43:
                filter = FilterTools.createFilter(context, GPUImageSoftLightBlendFilter.class);
                break;
            case 44:
                filter = FilterTools.createFilter(context, GPUImageSubtractBlendFilter.class);
                break;
            case 45:
                filter = FilterTools.createFilter(context, GPUImageChromaKeyBlendFilter.class);
                break;
            case 46:
                filter = FilterTools.createFilter(context, GPUImageNormalBlendFilter.class);
                break;
            case 47:
                GPUImageLookupFilter lookUpFilter = new GPUImageLookupFilter();
                // The lookup image is decoded anew on every click of this row.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup);
                lookUpFilter.setBitmap(bitmap);
                filter = lookUpFilter;
                break;
            case 48:
                // Cases 48 to 64 build the preset filter classes, each constructed with the
                // context.
                filter = new PresetFilter1(context);
                break;
            case 49:
                filter = new PresetFilter2(context);
                break;
            case 50:
                filter = new PresetFilter3(context);
                break;
            case 51:
                filter = new PresetFilter4(context);
                break;
            case 52:
                filter = new PresetFilter5(context);
                break;
            case 53:
                filter = new PresetFilter6(context);
                break;
            case 54:
                filter = new PresetFilter7(context);
                break;
            case 55:
                filter = new PresetFilter8(context);
                break;
            case 56:
                filter = new PresetFilter9(context);
                break;
            case 57:
                filter = new PresetFilter10(context);
                break;
            case 58:
                filter = new PresetFilter11(context);
                break;
            case 59:
                filter = new PresetFilter12(context);
                break;
            case 60:
                filter = new PresetFilter13(context);
                break;
            case 61:
                filter = new PresetFilter14(context);
                break;
            case 62:
                filter = new PresetFilter15(context);
                break;
            case 63:
                filter = new PresetFilter16(context);
                break;
            case 64:
                filter = new PresetFilter17(context);
                break;
            default:
                throw new IllegalStateException("No filter of that type!");

        }

        // The callback must be an ImageEditor_Activity.FilterPanel.SelectionCallback or this cast
        // throws ClassCastException; the activity is reached through its outer.editor chain.
        ImageEditor_Activity activity = ((ImageEditor_Activity.FilterPanel.SelectionCallback) listener).outer.editor;

        // A new filter is installed only when none is active or its exact class differs, compared
        // with getClass rather than instanceof. Tapping a row whose filter class matches the
        // active one keeps the existing instance and adjuster and drops the one just built; for
        // example, tapping the contrast row twice keeps the first instance, though its starting
        // value is still set below.
        if (activity.activeFilter == null || (filter != null && !activity.activeFilter.getClass().equals(filter.getClass()))) {
            activity.activeFilter = filter;

            // The view and the new FilterAdjuster hold the same instance, so later slider moves
            // through effectHelper change the filter the view renders.
            ImageEditor_Activity.gpuImageView.setFilter(activity.activeFilter);
            ImageEditor_Activity.effectHelper = new FilterAdjuster(activity.activeFilter);
        }

        // Requests a redraw with the installed filter before any starting value is set.
        ImageEditor_Activity.gpuImageView.requestRender();

        if (ImageEditor_Activity.effectHelper != null)
        {
            // Labels come from adapter.names, not from the EffectType, so the starting values
            // below depend on these exact strings.
            String filterName = adapter.names.get(position);

            // Sets the starting value per label; worked results: Sharpness 40 gives -0.8,
            // Brightness 65 gives 0.3, the 100 group gives each adjuster its maximum (Contrast,
            // Sepia and Saturation 2.0, Sobel line size 5.0, Monochrome 1.0), and 50 gives Hue
            // 180, Gamma 1.5, Exposure 0 and a vignette start of 0.5.
            switch (filterName)
            {
                case "Sharpness":
                    ImageEditor_Activity.effectHelper.apply(40);
                    break;
                case "Brightness":
                    ImageEditor_Activity.effectHelper.apply(65);
                    break;
                case "Contrast":
                case "Sepia":
                case "Sobel Edge Detection":
                case "Monochrome":
                case "Saturation":
                    ImageEditor_Activity.effectHelper.apply(100);
                    break;
                case "Hue":
                case "Gamma":
                case "Exposure":
                case "Vignette":
                    ImageEditor_Activity.effectHelper.apply(50);
                    break;
                default:
                    // Any other label gets 0, the low end of its adjuster: for instance an opacity
                    // filter gets 0.0, posterize one colour level, pixelation 1.0 and white
                    // balance 2000; filters without an adjuster ignore it.
                    ImageEditor_Activity.effectHelper.apply(0);
                    break;
            }
        }

        // A second redraw so the view picks up the parameter the adjuster just wrote.
        ImageEditor_Activity.gpuImageView.requestRender();
    }

    /**
     * Reads one big-endian 16-bit value of a tone curve file.
     */
    private static short readShort(InputStream input) throws IOException {
        // Java evaluates the two reads left to right, so the first byte is the high one: bytes
        // 0x01 then 0x02 give 258, and the short cast turns results above 32767 negative. At end
        // of stream read() returns -1, and -1 shifted and ORed with -1 stays -1, so a truncated
        // file yields -1 rather than an exception.
        return (short) ((input.read() << 8) | input.read());
    }
}
