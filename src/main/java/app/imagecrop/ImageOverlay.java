package app.imagecrop;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * One sticker of StickerBtn: its bitmap and the matrix that places it. handlePoints are the
 * bitmap's four corners (top-left, top-right, bottom-right, bottom-left) and its centre as x,y
 * pairs; coords holds the same points mapped through the matrix.
 */
public class ImageOverlay {
    public Bitmap bitmap;
    public Matrix matrix;
    public float[] coords = new float[10];
    public float[] handlePoints;
    public boolean selected;
    /**
     * Paint of the border drawn around a selected sticker.
     */
    public Paint paint;
    /**
     * Scale applied so far through the matrix, kept by StickerBtn to bound resizing.
     */
    public float scale = 1f;

    /**
     * Places the bitmap unscaled with its centre at the centre of the given screen size.
     */
    public ImageOverlay(Bitmap bitmap, int screenWidth, int screenHeight) {
        this.bitmap = bitmap;
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // The order is fixed: corners clockwise from top-left, then the centre, ten floats to
        // match coords.
        this.handlePoints = new float[]{0.0f, 0.0f, width, 0.0f, width, height, 0.0f, height, width / 2, height / 2};
        this.matrix = new Matrix();
        // A 200 × 100 bitmap on a 1080 × 1920 screen is moved by (440, 910), which puts its centre
        // at (540, 960).
        this.matrix.postTranslate(screenWidth / 2.0f - width / 2, screenHeight / 2.0f - height / 2);
        // mapPoints writes the result into coords, so coords does not follow later changes to the
        // matrix.
        this.matrix.mapPoints(this.coords, this.handlePoints);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(3.0f);
    }
}
