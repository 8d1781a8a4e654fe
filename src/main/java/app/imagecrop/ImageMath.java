package app.imagecrop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Geometry and bitmap helpers for the sticker view.
 */
public class ImageMath {

    /**
     * The screen size, filled by StickerBtn the first time a sticker is added; new stickers are
     * placed from it.
     */
    public static Point anchorPoint;

    /**
     * Returns a new bitmap of the same size in which every non-transparent pixel takes the given
     * color; the alpha of each pixel is kept, so the sticker's shape stays.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        // ARGB_8888 gives the result an alpha channel whatever the source's config, so transparent
        // areas survive the tint.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // With SRC_ATOP the filter color replaces each pixel's color but keeps its alpha, so fully
        // transparent pixels stay transparent.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return result;
    }

    /**
     * Straight-line distance between (x1, y1) and (x2, y2).
     */
    public static double distance(double x1, double y1, double x2, double y2) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        // From (0, 0) to (3, 4) this gives 5.
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Point halfway between (x1, y1) and (x2, y2).
     */
    public static PointD midpoint(double x1, double y1, double x2, double y2) {
        return new PointD((x1 + x2) / 2.0d, (y1 + y2) / 2.0d);
    }
}
