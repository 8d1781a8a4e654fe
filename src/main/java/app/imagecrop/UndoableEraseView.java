package app.imagecrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Eraser view over the cut image. The view is as large as its bitmap. A touch erases a round area
 * of the eraser radius, drawn offset pixels above the finger so the finger does not hide it; a
 * ring marks that spot while touching. Each stroke (down to up) is one history step, which undo
 * and redo take back and replay on the original bitmap.
 */
public class UndoableEraseView extends View {

    /**
     * One erasing stroke: the erase points in bitmap coordinates and the radius used.
     */
    public static class Stroke {
        public ArrayList<PointF> points = new ArrayList<>();
        public float radius;
    }

    public Bitmap originalBitmap;
    public Bitmap editedBitmap;
    public Canvas editCanvas;
    public ArrayList<Stroke> strokes = new ArrayList<>();
    public ArrayList<Stroke> undoneStrokes = new ArrayList<>();
    public Stroke currentStroke;
    public float radius;
    public float offset;
    public float touchX, touchY;
    public Paint erasePaint;
    public Paint indicatorPaint;

    public UndoableEraseView(Context context, Bitmap bitmap) {
        super(context);
        // The original is kept as an immutable copy for replaying strokes. The edited copy must be
        // mutable, because a Canvas can only draw on a mutable bitmap.
        this.originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        this.editedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.editCanvas = new Canvas(this.editedBitmap);
        float density = context.getResources().getDisplayMetrics().density;
        // The radius is 20 dp in pixels: on a screen of density 2 it is 40 px.
        this.radius = 20 * density;
        this.erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR makes every pixel the paint covers fully transparent, whatever the paint's color.
        this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.erasePaint.setStrokeCap(Paint.Cap.ROUND);
        this.erasePaint.setStrokeJoin(Paint.Join.ROUND);
        this.indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.indicatorPaint.setColor(Color.RED);
        this.indicatorPaint.setStyle(Paint.Style.STROKE);
        this.indicatorPaint.setStrokeWidth(2 * density);
    }

    /**
     * Eraser radius in pixels, used from the next stroke on.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /**
     * Distance in pixels between the finger and the erased spot above it.
     */
    public void setOffset(float offset) {
        this.offset = offset;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.touchX = event.getX();
        this.touchY = event.getY();
        float x = this.touchX;
        // The erased point lies offset pixels above the finger: a touch at y 500 with offset 60
        // erases at y 440.
        float y = this.touchY - this.offset;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.currentStroke = new Stroke();
                // The radius is fixed per stroke, so a change mid-stroke affects only the next
                // stroke. Replay uses the value each stroke was drawn with.
                this.currentStroke.radius = this.radius;
                this.currentStroke.points.add(new PointF(x, y));
                drawStroke(this.editCanvas, this.currentStroke, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move without a preceding down has no stroke and is ignored.
                if (this.currentStroke != null) {
                    this.currentStroke.points.add(new PointF(x, y));
                    // Only the newest point is drawn: its circle and the line from the point
                    // before it.
                    drawStroke(this.editCanvas, this.currentStroke, this.currentStroke.points.size() - 1);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.currentStroke != null) {
                    this.strokes.add(this.currentStroke);
                    // A finished stroke clears the redo history, since redoing over it would apply
                    // strokes out of order.
                    this.undoneStrokes.clear();
                    this.currentStroke = null;
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Erases the stroke's points from index from on: a circle at each point and a round-capped
     * line from the point before it.
     */
    public void drawStroke(Canvas canvas, Stroke stroke, int from) {
        // Both loops share the paint, so its style and width are set again on every call.
        this.erasePaint.setStyle(Paint.Style.FILL);
        for (int i = from; i < stroke.points.size(); i++) {
            PointF point = stroke.points.get(i);
            canvas.drawCircle(point.x, point.y, stroke.radius, this.erasePaint);
        }
        this.erasePaint.setStyle(Paint.Style.STROKE);
        // The line width is twice the radius, so the joined segments are as wide as the circles.
        this.erasePaint.setStrokeWidth(stroke.radius * 2);
        // Lines start at index 1 at the earliest, because the first point has no point before it.
        for (int i = Math.max(from, 1); i < stroke.points.size(); i++) {
            PointF start = stroke.points.get(i - 1);
            PointF end = stroke.points.get(i);
            canvas.drawLine(start.x, start.y, end.x, end.y, this.erasePaint);
        }
    }

    /**
     * Redraws the edited bitmap as the original with every kept stroke erased.
     */
    public void replayStrokes() {
        // The bitmap is cleared first so the result matches the original exactly, including its
        // transparent pixels.
        this.editedBitmap.eraseColor(Color.TRANSPARENT);
        this.editCanvas.drawBitmap(this.originalBitmap, 0.0f, 0.0f, null);
        for (Stroke stroke : this.strokes) {
            drawStroke(this.editCanvas, stroke, 0);
        }
        invalidate();
    }

    public boolean canUndo() {
        return !this.strokes.isEmpty();
    }

    public boolean canRedo() {
        return !this.undoneStrokes.isEmpty();
    }

    /**
     * Takes back the last stroke.
     */
    public void undo() {
        // Only valid when canUndo() is true; on an empty list remove(-1) throws
        // IndexOutOfBoundsException.
        this.undoneStrokes.add(this.strokes.remove(this.strokes.size() - 1));
        replayStrokes();
    }

    /**
     * Applies again the stroke undone last.
     */
    public void redo() {
        // Only valid when canRedo() is true; otherwise remove(-1) throws.
        this.strokes.add(this.undoneStrokes.remove(this.undoneStrokes.size() - 1));
        replayStrokes();
    }

    /**
     * Drops all erasing and the history, back to the bitmap the view was built with.
     */
    public void resetEdits() {
        this.strokes.clear();
        this.undoneStrokes.clear();
        // A stroke in progress is dropped too, so further move events are ignored until the next
        // down.
        this.currentStroke = null;
        replayStrokes();
    }

    /**
     * A copy of the bitmap with the erasing applied.
     */
    public Bitmap getEditedBitmap() {
        // The copy keeps later erasing from changing the bitmap handed out.
        return this.editedBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(this.editedBitmap, 0.0f, 0.0f, null);
        if (this.currentStroke != null) {
            // The ring shows the erased spot; the dot marks the finger below it.
            float y = this.touchY - this.offset;
            canvas.drawCircle(this.touchX, y, this.currentStroke.radius, this.indicatorPaint);
            // The dot's radius is twice the ring's stroke width: at density 2 the width is 4 px
            // and the radius 8 px.
            canvas.drawCircle(this.touchX, this.touchY, this.indicatorPaint.getStrokeWidth() * 2, this.indicatorPaint);
            // The line from the dot is drawn only when the finger lies outside the ring; it ends
            // at the ring's bottom edge.
            if (this.offset > this.currentStroke.radius) {
                canvas.drawLine(this.touchX, this.touchY, this.touchX, y + this.currentStroke.radius, this.indicatorPaint);
            }
        }
    }
}
