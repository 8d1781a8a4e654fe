/*
 * Host-side stand-in for GPUImage's off-screen render: the host has no GPU, so the real
 * getBitmapWithFilterApplied() waits forever for a frame that is never drawn. This Robolectric
 * shadow hands back the image that was set, unfiltered. Registered in robolectric.properties.
 */
package host;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(value = GPUImage.class, isInAndroidSdk = false)
public class ShadowGPUImage {

    @RealObject
    public GPUImage realGpuImage;

    /** A copy of the bitmap last given to setImage, as the real call also returns a new bitmap. */
    @Implementation
    protected Bitmap getBitmapWithFilterApplied() {
        Bitmap current = ReflectionHelpers.getField(realGpuImage, "currentBitmap");
        return current.copy(Bitmap.Config.ARGB_8888, true);
    }
}
