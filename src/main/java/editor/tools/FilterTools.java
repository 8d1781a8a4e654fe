package editor.tools;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.torrivio.stylishman.smart.photosuit.photoeditor.R;

import editor.clicks.FilterStore;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Builds the blend filters of the effect list.
 */
public class FilterTools {

    /**
     * The effect list (names and filter types) the effect panel builds and FilterClickListener reads.
     */
    public static FilterStore filterStore;

    /**
     * Makes a blend filter of the given class over the bundled texture image, or returns null when
     * the class cannot be instantiated.
     */
    public static GPUImageFilter createFilter(Context context, Class<? extends GPUImageTwoInputFilter> filterClass) {
        try {
            // Needs an accessible no-argument constructor. Otherwise the exception is caught below
            // and null is returned.
            GPUImageTwoInputFilter filter = filterClass.getDeclaredConstructor().newInstance();
            // The texture is decoded again on every call and becomes the filter's second input.
            filter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.texture));
            return filter;
        } catch (Exception e) {
            return null;
        }
    }
}
