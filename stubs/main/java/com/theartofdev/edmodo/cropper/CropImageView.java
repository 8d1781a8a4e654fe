package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the cropper library's crop view: shows the bitmap and crops the largest centred
 * region with the fixed aspect ratio (the whole bitmap when none is set). It draws no crop box.
 */
public class CropImageView extends ImageView {

    /** When the crop guidelines are drawn. */
    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }

    private Bitmap bitmap;
    private int aspectRatioX;
    private int aspectRatioY;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    /** Fixes the crop region's aspect ratio to w:h. */
    public void a(int w, int h) {
        aspectRatioX = w;
        aspectRatioY = h;
    }

    /** Guidelines are not drawn by this stand-in. */
    public void setGuidelines(Guidelines guidelines) {
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            if ((long) width * aspectRatioY > (long) height * aspectRatioX) {
                width = Math.max(1, (int) ((long) height * aspectRatioX / aspectRatioY));
            } else {
                height = Math.max(1, (int) ((long) width * aspectRatioY / aspectRatioX));
            }
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, width, height);
    }
}
