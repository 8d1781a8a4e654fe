/*
 * Maps a GPU filter instance to an inner adjuster that turns a 0-100 progress value into that
 * filter's own parameter range. The constructor picks the adjuster by instanceof tests and stores
 * the filter inside it. apply then forwards each value to that adjuster, which writes the scaled
 * number into the filter through its setter. Filters with no matching branch leave adjuster null,
 * and apply then does nothing.
 */
package editor.clicks;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

public class FilterAdjuster {

    /**
     * Null when the constructor found no matching filter class; otherwise its filter field already
     * holds the filter passed in.
     */
    public final Adjuster<? extends GPUImageFilter> adjuster;

    public FilterAdjuster(GPUImageFilter filter) {
        // Branches are tested top to bottom and the first match wins, so a filter that is an
        // instance of more than one listed class gets the adjuster of the earliest branch.
        if (filter instanceof GPUImageSharpenFilter) {
            adjuster = new SharpnessAdjuster();
        } else if (filter instanceof GPUImageSepiaToneFilter) {
            adjuster = new SepiaAdjuster();
        } else if (filter instanceof GPUImageContrastFilter) {
            adjuster = new ContrastAdjuster();
        } else if (filter instanceof GPUImageGammaFilter) {
            adjuster = new GammaAdjuster();
        } else if (filter instanceof GPUImageBrightnessFilter) {
            adjuster = new BrightnessAdjuster();
        } else if (filter instanceof GPUImageSobelEdgeDetectionFilter) {
            adjuster = new SobelEdgeDetectionAdjuster();
        } else if (filter instanceof GPUImage3x3TextureSamplingFilter) {
            adjuster = new TextureSamplingAdjuster();
        } else if (filter instanceof GPUImageEmbossFilter) {
            adjuster = new EmbossAdjuster();
        } else if (filter instanceof GPUImageHueFilter) {
            adjuster = new HueAdjuster();
        } else if (filter instanceof GPUImagePosterizeFilter) {
            adjuster = new PosterizeAdjuster();
        } else if (filter instanceof GPUImagePixelationFilter) {
            adjuster = new PixelationAdjuster();
        } else if (filter instanceof GPUImageSaturationFilter) {
            adjuster = new SaturationAdjuster();
        } else if (filter instanceof GPUImageExposureFilter) {
            adjuster = new ExposureAdjuster();
        } else if (filter instanceof GPUImageHighlightShadowFilter) {
            adjuster = new HighlightShadowAdjuster();
        } else if (filter instanceof GPUImageMonochromeFilter) {
            adjuster = new MonochromeAdjuster();
        } else if (filter instanceof GPUImageOpacityFilter) {
            adjuster = new OpacityAdjuster();
        } else if (filter instanceof GPUImageRGBFilter) {
            adjuster = new RGBAdjuster();
        } else if (filter instanceof GPUImageWhiteBalanceFilter) {
            adjuster = new WhiteBalanceAdjuster();
        } else if (filter instanceof GPUImageVignetteFilter) {
            adjuster = new VignetteAdjuster();
        } else if (filter instanceof GPUImageDissolveBlendFilter) {
            adjuster = new DissolveAdjuster();
        } else {
            adjuster = null;
        }
        if (adjuster != null) {
            // A field reached through the wildcard type cannot be assigned, so the adjuster is
            // cast to the base filter type; the instanceof branch chosen above already guarantees
            // the filter matches the adjuster's type parameter.
            @SuppressWarnings("unchecked")
            Adjuster<GPUImageFilter> adj = (Adjuster<GPUImageFilter>) adjuster;
            adj.filter = filter;
        }
    }

    /**
     * Set the progress value (between 0 and 100)
     */
    public void apply(int value) {
        // Without an adjuster the call is a no-op, so callers may pass any value for unsupported
        // filters.
        if (adjuster != null) {
            adjuster.apply(value);
        }
    }

    /**
     * Inner, non-static class, so instances exist only through an enclosing FilterAdjuster, as the
     * constructor creates them. Subclasses use filter without a null check and rely on the
     * constructor having set it.
     */
    public abstract class Adjuster<T extends GPUImageFilter> {
        public T filter;

        public abstract void apply(int value);

        public float scale(int value, float min, float max) {
            // Linear map of value onto min..max: 0 gives min, 100 gives max, and values outside
            // 0-100 extrapolate rather than clamp. The product is float, so value 1 over 0..1
            // gives 0.01, not 0. Example: 40 over -4..4 gives 8*40/100-4 = -0.8.
            return ((max - min) * value) / 100 + min;
        }
    }

    public class SharpnessAdjuster extends Adjuster<GPUImageSharpenFilter> {
        @Override
        public void apply(int value) {
            // Progress 50 gives 0.0 and 40 gives -0.8, so the lower half of the range produces
            // negative sharpness.
            float valScaled = scale(value, -4f, 4f);
            filter.setSharpness(valScaled);
        }
    }

    public class TextureSamplingAdjuster extends Adjuster<GPUImage3x3TextureSamplingFilter> {
        /**
         * Set the progress value (between 0 and 100)
         */
        @Override
        public void apply(int level) {
            // Progress 0..100 becomes a line size of 0..5, so 20 gives 1.0.
            filter.setLineSize(scale(level, 0.0f, 5.0f));
        }
    }

    public class BrightnessAdjuster extends Adjuster<GPUImageBrightnessFilter> {
        @Override
        public void apply(int value) {

            // Here 50 maps to 0.
            filter.setBrightness(scale(value, -1f, 1f));
        }
    }

    public class HueAdjuster extends Adjuster<GPUImageHueFilter> {
        @Override
        public void apply(int value) {
            // Progress 50 maps to 180 degrees and 100 to a full 360.
            float valScaled = scale(value, 0.0f, 360.0f);

            filter.setHue(valScaled);
        }
    }

    public class EmbossAdjuster extends Adjuster<GPUImageEmbossFilter> {
        /**
         * Set the progress value (between 0 and 100)
         */
        @Override
        public void apply(int value) {
            float scaled = scale(value, 0.0f, 4.0f);
            filter.setIntensity(scaled);
        }
    }

    public class SobelEdgeDetectionAdjuster extends Adjuster<GPUImageSobelEdgeDetectionFilter> {
        @Override
        public void apply(int value) {
            // setLineSize reaches only the group's element at index 1, its 3x3 sampling stage.
            float valScaled = scale(value, 0.0f, 5.0f);
            filter.setLineSize(valScaled);
        }
    }

    public class DissolveAdjuster extends Adjuster<GPUImageDissolveBlendFilter> {
        @Override
        public void apply(int value) {
            filter.setMix(scale(value, 0.0f, 1.0f));
        }
    }
    public class SepiaAdjuster extends Adjuster<GPUImageSepiaToneFilter> {
        @Override
        public void apply(int value) {
            // Progress 100 gives intensity 2.0 and 50 gives 1.0.
            filter.setIntensity(scale(value, 0.0f, 2.0f));
        }
    }

    public class GammaAdjuster extends Adjuster<GPUImageGammaFilter> {
        @Override
        public void apply(int value) {
            // Progress 50 gives gamma 1.5.
            filter.setGamma(scale(value, 0.0f, 3.0f));
        }
    }

    public class WhiteBalanceAdjuster extends Adjuster<GPUImageWhiteBalanceFilter> {
        @Override
        public void apply(int value) {
            // Progress 0 gives 2000, 50 gives 5000 and 100 gives 8000.
            float valScaled = scale(value, 2000f, 8000f);
            filter.setTemperature(valScaled);
        }
    }
    public class ExposureAdjuster extends Adjuster<GPUImageExposureFilter> {
        @Override
        public void apply(int value) {
            // Symmetric range, so 50 gives exposure 0 and each progress step moves it by 0.2.
            filter.setExposure(scale(value, -10f, 10f));
        }
    }

    public class HighlightShadowAdjuster extends Adjuster<GPUImageHighlightShadowFilter> {
        @Override
        public void apply(int value) {
            // The same value drives both setters, so shadows and highlights always end up equal.
            filter.setShadows(scale(value, 0.0f, 1.0f));
            filter.setHighlights(scale(value, 0.0f, 1.0f));
        }
    }

    public class MonochromeAdjuster extends Adjuster<GPUImageMonochromeFilter> {
        @Override
        public void apply(int value) {
            // Progress 100 gives full intensity 1.0.
            filter.setIntensity(scale(value, 0.0f, 1.0f));
        }
    }

    public class OpacityAdjuster extends Adjuster<GPUImageOpacityFilter> {
        @Override
        public void apply(int value) {
            filter.setOpacity(scale(value, 0.0f, 1.0f));
        }
    }

    public class ContrastAdjuster extends Adjuster<GPUImageContrastFilter> {
        @Override
        public void apply(int value) {
            // Progress 100 gives 2.0 and 50 gives 1.0.
            filter.setContrast(scale(value, 0.0f, 2.0f));
        }
    }

    public class RGBAdjuster extends Adjuster<GPUImageRGBFilter> {
        @Override
        public void apply(int value) {
            // Only the red channel is driven; green and blue keep whatever values the filter
            // already holds.
            filter.setRed(scale(value, 0.0f, 1.0f));
        }
    }

    public class PosterizeAdjuster extends Adjuster<GPUImagePosterizeFilter> {
        @Override
        public void apply(int value) {
            // Integer arithmetic instead of scale: 0 gives 1 level, 50 gives 2450/100+1 = 25 and
            // 100 gives 50, so for progress in 0-100 the level count never drops below 1.
            filter.setColorLevels((value * 49 / 100) + 1);
        }
    }

    public class PixelationAdjuster extends Adjuster<GPUImagePixelationFilter> {
        @Override
        public void apply(int value) {
            // Progress 0 gives 1.0 and 100 gives 100.0; 50 gives 99*50/100+1 = 50.5.
            filter.setPixel(scale(value, 1.0f, 100.0f));
        }
    }

    public class SaturationAdjuster extends Adjuster<GPUImageSaturationFilter> {
        @Override
        public void apply(int value) {
            // Progress 50 gives 1.0, the midpoint of 0..2.
            filter.setSaturation(scale(value, 0.0f, 2.0f));
        }
    }


    public class VignetteAdjuster extends Adjuster<GPUImageVignetteFilter> {

        @Override
        public void apply(int step) {
            // Only the vignette start moves; the end set when the filter was built stays as it is.
            // Progress 50 gives 0.5.
            filter.setVignetteStart(scale(step, 0.0f, 1.0f));
        }
    }

}
