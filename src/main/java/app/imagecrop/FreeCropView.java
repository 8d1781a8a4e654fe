/*
 * Lets the user trace a freehand outline over a bitmap in an ImageView, keeping the traced points
 * in the static points list and drawing them as a dashed white path over baseBitmap. TouchHandler
 * gets every touch event. While canDraw is true it records the touch position and closes the
 * outline by appending firstPoint again. It also passes each event to a ScaleGestureDetector,
 * whose ScaleListener changes zoom and imageMatrix. onMeasure fits the drawable into the view
 * once. The brush, ring and magnifier objects come from initPaints, which must run before layout
 * or touches, because updateBrushScale and the touch handler use them without null checks.
 */
package app.imagecrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.torrivio.stylishman.smart.photosuit.photoeditor.Free_Crop_Activity;

import java.util.ArrayList;
import java.util.List;

public class FreeCropView extends ImageView {
    public Bitmap baseBitmap;
    /**
     * Mutable ARGB_8888 copy of Free_Crop_Activity.sharedBitmap, made in initPaints; the brush
     * shader paints strokes with its pixels.
     */
    public Bitmap sharedBitmap;
    public BitmapShader shader;
    /**
     * Touch position converted from view to bitmap coordinates through matrixValues; trailPath is
     * built from these values.
     */
    public float touchImageX, touchImageY;
    /**
     * 100 by 100 magnifier bitmap, its canvas and its bounds, redrawn by updateMagnifier and shown
     * in Free_Crop_Activity.previewImage.
     */
    public Canvas magnifierCanvas;
    public Bitmap magnifierBitmap;
    public Rect magnifierRect;
    /**
     * Previous touch position, used for the pan delta on a one-finger move that is not drawing.
     */
    public PointF lastPoint = new PointF();
    public PointF touchPoint = new PointF();

    /**
     * True from an ACTION_DOWN that starts a stroke until the next ACTION_UP or pinch start; move
     * handling extends the stroke only while it is set.
     */
    public boolean drawing = false;
    /**
     * Cleared once the outline is closed. After that no points are recorded and down and move
     * handling is skipped, though the scale detector still receives events.
     */
    public boolean canDraw = true;

    /**
     * Values of mode; DRAG and FINISH stop ACTION_DOWN from starting a stroke.
     */
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    static final int FINISH = 3;

    public int mode = NONE;



    /**
     * Where the current gesture began; ACTION_UP compares the lift position with it to detect a
     * tap.
     */
    public PointF downPoint = new PointF();
    /**
     * Cumulative pinch zoom, capped at maxScale in onScale and multiplied into strokeScale.
     */
    public float zoom = 1f;

    public Path strokePath;
    /**
     * Base brush diameter before strokeScale is applied; onScaleEnd resets it to 51 / zoom.
     */
    public float brushSize = 100;
    public int viewWidth, viewHeight;
    public boolean withinBounds;

    public Paint outlinePaint;
    public Paint brushPaint;
    public Paint fillPaint;
    public Paint eraserPaint;

    /**
     * Pointer counts of the current and previous event. Both start at -1, so the first move after
     * construction never pans.
     */
    public int pointerCount = -1, previousPointerCount = -1;

    /**
     * Outline vertices in view coordinates. Static, so every instance shares it; the constructor
     * replaces it with an empty list.
     */
    public static List< Point > points ;

    public boolean hasFirstPoint = false;

    /**
     * firstPoint is the first recorded vertex, used to detect and close the outline;
     * lastStrokePoint is set by onDraw and on each lift.
     */
    public Point firstPoint = null, lastStrokePoint = null;

    public ScaleGestureDetector scaleDetector;
    public float anchorX, anchorY;

    public Matrix imageMatrix;
    /**
     * Cached values of imageMatrix, with scale at indices 0 and 4 and translation at 2 and 5. Only
     * onMeasure, onScale and ACTION_UP in DRAG mode refresh it, so a one-finger pan is not
     * reflected until one of those runs.
     */
    public float[] matrixValues;

    public Paint circlePaint;
    /**
     * Ring the size of the brush, centered on the touch and rebuilt on each down and drawing move.
     */
    public Path circlePath;

    /**
     * Stroke in bitmap coordinates; strokePath holds the same stroke in view coordinates.
     * ACTION_UP resets both.
     */
    public Path trailPath;
    /**
     * Set once onMeasure has handled a measure pass with a nonzero size.
     */
    public boolean measured;
    /**
     * On-screen size of the fitted image at zoom 1, set by onMeasure.
     */
    public float imageWidth, imageHeight;
    public float minScale = 1f, maxScale = 5f;

    public int measuredHeight;
    /**
     * Screen pixels per bitmap pixel, times zoom, computed by updateBrushScale. Static, so every
     * instance shares it.
     */
    public static float strokeScale;
    /**
     * Stores image as baseBitmap, builds the dashed outline paint, resets the shared point list
     * and installs the scale detector, the matrix scale type and TouchHandler.
     */
    public FreeCropView(Context context, Bitmap image) {
        super(context);
        baseBitmap = image;
        setFocusable(true);
        setFocusableInTouchMode(true);

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        // 10 px dashes separated by 20 px gaps.
        outlinePaint.setPathEffect(new DashPathEffect(new float[] {10,20}, 0));
        outlinePaint.setStrokeWidth(5);
        outlinePaint.setColor(Color.WHITE);

        points=new ArrayList<>();
        hasFirstPoint=false;

        this.setClickable(true);

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        imageMatrix = new Matrix();

        matrixValues = new float[9];
        // The matrix is still identity here; onMeasure later fills it with the fit-and-center
        // transform.
        setImageMatrix(imageMatrix);
        setScaleType(ImageView.ScaleType.MATRIX);

        setOnTouchListener(new TouchHandler());
        withinBounds = true;


        // updateMagnifier snapshots the view through the drawing cache, so the cache has to be
        // enabled.
        setDrawingCacheEnabled(true);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The fit runs after the first pass that reports a nonzero size; a zero-size pass leaves
        // measured false, so a later pass retries.
        if(!measured ){
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);

            if((measuredHeight != viewWidth || measuredHeight != viewHeight)&&viewWidth!=0&&viewHeight!=0){
                measuredHeight = viewHeight;

                // measured becomes true even when this branch is skipped, so a view measured while
                // zoomed, or without a drawable, is never fitted.
                if(zoom==1){
                    // Get the current drawable
                    Drawable drawable = getDrawable();
                    if(drawable != null && drawable.getIntrinsicWidth()!=0 && drawable.getIntrinsicHeight()!=0){
                        int inWidth = drawable.getIntrinsicWidth();
                        int inHeight = drawable.getIntrinsicHeight();
                        // Scale the image
                        float scale = Math.min((float) viewWidth  / (float) inWidth, (float) viewHeight / (float) inHeight);
                        // Matrix with the scaling
                        imageMatrix.setScale(scale, scale);
                        // center vertically
                        float vertical = viewHeight - (inHeight * scale);

                        // center horizontally
                        float horizontal = viewWidth - (inWidth * scale);

                        // Example: view 1080 by 1920 and drawable 2000 by 1000 give scale =
                        // min(0.54, 1.92) = 0.54, so the image shows as 1080 by 540, horizontal =
                        // 0 and vertical = (1920 − 540) / 2 = 690.
                        vertical /= 2;
                        horizontal /= 2;

                        imageMatrix.postTranslate(horizontal, vertical);
                        // In the example imageWidth = 1080 and imageHeight = 540, the displayed
                        // image size.
                        imageWidth = viewWidth - 2 * horizontal;
                        imageHeight = viewHeight - 2 * vertical;

                        setImageMatrix(imageMatrix);
                        imageMatrix.getValues(matrixValues);

                        imageMatrix.getValues(matrixValues);

                        //set scaled limit in relation to zoom
                        float transX = matrixValues[2], transY = matrixValues[5];
                        // clampOffset returns a correction, not a position. In the example transX
                        // 0 lies in the range [0, 0] and transY 690 lies in [0, 1380], so both
                        // corrections are 0 and no translation is added.
                        float finalX = clampOffset(transX, viewWidth, imageWidth * zoom);
                        float finalY = clampOffset(transY, viewHeight, imageHeight * zoom);
                        if (finalX != 0 || finalY != 0) {
                            imageMatrix.postTranslate(finalX, finalY);
                        }
                        // The brush-scale update that follows needs brushPaint and
                        // Free_Crop_Activity.sharedBitmap to exist already.
                        imageMatrix.getValues(matrixValues);

                        //update stroke scale for new zoom
                        updateBrushScale();
                    }
                }
                measured=true;
            }
        }
    }
    /**
     * Returns the shift that brings offs into the allowed range for content of size full in a
     * viewport of size span. The range is [span − full, 0] when the content is larger and [0, span
     * − full] when it fits. Example: span 1000, full 1500, offs 100 gives −100; span 1000, full
     * 800, offs −50 gives 50. An offset already in range gives 0.
     */
    public float clampOffset(float offs, float span, float full) {
        float offset = offs;
        // calculate the allowed offset range
        float minOff = span - full;
        float maxOff = 0;
        if (full <= span) {
            maxOff = minOff;
            minOff = 0;
        }
        // we have left over right bounds (e.g. image left bound over screen border)
        if (offset < minOff)
            offset = -offset + minOff;
            // we have left over left bounds (e.g. image right bound over screen border)
        else if (offset > maxOff)
            offset = -offset + maxOff;
            // within bounds, no correction needed
        else
            offset = 0;

        return offset;
    }

    /**
     * Builds brushPaint with round caps and joins, filled through a BitmapShader over a mutable
     * copy of Free_Crop_Activity.sharedBitmap, so a stroke shows that bitmap's pixels. It also
     * creates the paths, the red ring paint and the 100 by 100 magnifier.
     */
    public void initPaints() {
        sharedBitmap = Free_Crop_Activity.sharedBitmap.copy(Bitmap.Config.ARGB_8888, true);

        strokePath = new Path();

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.RED);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(5);

        circlePath = new Path();
        trailPath = new Path();

        brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeWidth(brushSize);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);

        eraserPaint = new Paint();
        // With SRC_IN the result keeps the source only where the destination has alpha. The white
        // fill in updateMagnifier makes the magnifier opaque first, so the snapshot is copied with
        // its own alpha.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        magnifierBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

        magnifierCanvas = new Canvas(magnifierBitmap);

        magnifierRect = new Rect(0, 0, 100, 100);

        // ACTION_DOWN sets the shader's local matrix to imageMatrix, so the shader lines up with
        // the image on screen.
        shader = new BitmapShader(sharedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        brushPaint.setShader(shader);

        Paint tp = new Paint(brushPaint);
    }

    /**
     * True when the points differ by less than 3 px on each axis and at least 10 points are
     * recorded. Example: (100, 100) against (102, 99) matches; (103, 100) does not, because the
     * bounds are exclusive. Without the size check, the first events, which land next to
     * firstPoint, would close the outline at once.
     */
    public final boolean isNearFirstPoint(Point submittedPoint, Point currentPoint) {

        int px = currentPoint.x;
        int py = currentPoint.y;
        boolean flag=false;

        int from_px = px - 3;
        int to_px  = px + 3;

        int from_py  = py - 3;
        int to_py = py + 3;
        
        if (from_px < submittedPoint.x && submittedPoint.x < to_px) {

            if (from_py < submittedPoint.y && submittedPoint.y < to_py) {

                    flag = (points.size() >= 10);

                }
        }
        return flag;
    }
    /**
     * Snapshots the view, copies the 200 px square centered on touchPoint into the 100 px
     * magnifier (half size) and shows it in Free_Crop_Activity.previewImage. Example: a touch at
     * (300, 400) reads the square from (200, 300) to (400, 500).
     */
    public void updateMagnifier() {
        buildDrawingCache();
        Bitmap b=Bitmap.createBitmap(getDrawingCache());
        {
            magnifierCanvas.drawRect(magnifierRect, fillPaint);
            magnifierCanvas.drawBitmap(b, new Rect((int) touchPoint.x - 100, (int) touchPoint.y - 100,
                    (int) touchPoint.x + 100, (int) touchPoint.y + 100), magnifierRect, eraserPaint);
            Free_Crop_Activity.previewImage.setImageBitmap(magnifierBitmap);
        }
        // Dropping the cache means the next call builds a fresh one from the current frame.
        destroyDrawingCache();
    }

    /**
     * Applies brushSize × strokeScale; any exception, such as brushPaint still being null before
     * initPaints, is ignored.
     */
    public void updateStrokeWidth() {
        try {
            brushPaint.setStrokeWidth(brushSize * strokeScale);
        } catch (Exception e) {

        }
    }
    /**
     * strokeScale is screenWidth / bitmap width for landscape bitmaps, and otherwise imageHeight /
     * bitmap height (square bitmaps take this branch), times zoom. Example: a 2000 by 1000 bitmap
     * with screenWidth 1080 at zoom 2 gives 0.54 × 2 = 1.08, so brushSize 100 becomes a 108 px
     * stroke with a 32.4 px blur.
     */
    public void updateBrushScale(){
        strokeScale = (Free_Crop_Activity.sharedBitmap.getWidth() > Free_Crop_Activity.sharedBitmap.getHeight())?
                (float) Free_Crop_Activity.screenWidth/Free_Crop_Activity.sharedBitmap.getWidth() :
                imageHeight/Free_Crop_Activity.sharedBitmap.getHeight();

        strokeScale *= zoom;
        brushPaint.setStrokeWidth(brushSize * strokeScale );
        brushPaint.setMaskFilter(new BlurMaskFilter(30 * strokeScale, BlurMaskFilter.Blur.NORMAL));
    }
    /**
     * super.onDraw is not called, so only baseBitmap, at the view origin and without imageMatrix,
     * and the outline are painted. Points are taken two at a time: index 0 starts the path, each
     * later even index i is a quadratic control point with i + 1 as its end, and a final unpaired
     * point gets a straight line. Example with 5 points: move to p0, quad through p2 to p3, line
     * to p4, so p1 does not shape the path.
     */
    @Override
    public void onDraw(Canvas canvas) {

        //Draw base image
        canvas.drawBitmap(baseBitmap, 0, 0, null);

        //Draw selection path
        Path path_draw = new Path();
        boolean touchFlag = true;

        for(int i=0;i<points.size();i += 2){
            Point p = points.get(i);
            if(touchFlag){//If this is the first point in the list, move to it. Else, quad to it
                path_draw.moveTo(p.x  , p.y );
                touchFlag = false;
            }
            else if(i<points.size() - 1){
                Point next = points.get(i + 1);
                path_draw.quadTo(p.x , p.y ,
                        next.x , next.y );//Use the current point as control point and the next one as end point
            }
            else {
                // Set only when the list has an odd count, because only then is the last index
                // even and unpaired.
                lastStrokePoint = points.get(i);
                path_draw.lineTo(p.x , p.y );
            }

        }

        //Let's draw the selection path now
        canvas.drawPath(path_draw, outlinePaint);
    }

    /**
     * Recomputes strokeScale on every size change, so initPaints must already have run.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);

        updateBrushScale();
    }
    /**
     * Pinch handling: the begin step switches mode and stops drawing, each scale step changes zoom
     * and imageMatrix, and the end step rescales the brush.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {//Listener for pinch zoom
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {//If two-finger pinch, start zoom
            Free_Crop_Activity.previewImage.setVisibility(View.INVISIBLE);
            // A pinch that starts in DRAG or FINISH stays in FINISH; otherwise it enters ZOOM.
            // ACTION_POINTER_UP returns only ZOOM to NONE.
            mode = mode == DRAG ||mode == FINISH

                    ? FINISH : ZOOM;

            // With drawing cleared, later one-finger moves pan the image instead of extending the
            // stroke.
            drawing = false;

            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {//Return true to update matrix
            float scaleFactor = detector.getScaleFactor();
            float prevZoom = zoom;

            zoom *= scaleFactor;

            // Example: zoom 4 with factor 1.5 would give 6, so zoom becomes 5 and the factor drops
            // to 5 / 4 = 1.25, keeping the matrix scale in step with zoom.
            if(zoom > maxScale){
                zoom = maxScale;
                scaleFactor = maxScale / prevZoom;

            }

            // Scales around the fingers only once the zoomed image overflows the view on both
            // axes, and otherwise around the view center. The test uses the updated zoom: a 1080
            // by 540 image in a 1080 by 1920 view needs zoom above 1920 / 540 ≈ 3.56.
            if((imageWidth * zoom > viewWidth) && (imageHeight * zoom > viewHeight)){
                imageMatrix.postScale(scaleFactor , scaleFactor, detector.getFocusX(), detector.getFocusY());
            } else {
                imageMatrix.postScale(scaleFactor , scaleFactor, viewWidth / 2, viewHeight / 2);
            }//Depending on scaled images size, scale from the correct point
            imageMatrix.getValues(matrixValues);


            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {//After zoom, reset brush scale for new brush size

            // updateBrushScale multiplies strokeScale by zoom, so the width ends as 51 × the
            // zoom-1 scale at any zoom. Example: zoom 2 gives brushSize 25.5 and twice the base
            // strokeScale.
            brushSize  = 51f / zoom;
            updateBrushScale();
        }
    }



    /**
     * Handles every touch on the view and always returns true, consuming the event.
     */
    @SuppressWarnings("unused")
    public class TouchHandler implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Every event, including pinch and lift events, records its position while canDraw is
            // true, before the scale detector sees it.
            Point p = new Point();
            p.x = (int) event.getX();
            p.y = (int) event.getY();

            if(canDraw) {
                if (hasFirstPoint) {
                    // A return to firstPoint appends firstPoint itself rather than p, so the
                    // outline ends exactly where it began, and recording stops.
                    if (isNearFirstPoint(firstPoint, p)) {
                        points.add(firstPoint);
                        canDraw = false;
                    }
                    else {
                        points.add(p);
                    }
                }
                else points.add(p);

                // The first recorded point becomes firstPoint; it has already been added to the
                // list like any other point.
                if(!hasFirstPoint) {
                    firstPoint = p;
                    hasFirstPoint = true;
                }
            }

            invalidate();

            scaleDetector.onTouchEvent(event);

            pointerCount = event.getPointerCount();
            // touch point is shifted 30px up
            touchPoint = new PointF(event.getX(), event.getY() - 30);

            // View to bitmap coordinates: subtract the translation, then divide by the scale.
            // Example: scale 0.54 and translation (0, 690) map (540, 960) to (1000, 500).
            touchImageX = (touchPoint.x - matrixValues[2]) / matrixValues[0];
            touchImageY = (touchPoint.y - matrixValues[5]) / matrixValues[4];
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_POINTER_UP:
                    if(canDraw && mode == ZOOM) mode = NONE;
                    break;
                case MotionEvent.ACTION_DOWN:
                    if(canDraw) {
                        // Applies the zoomed width and blur and aligns the shader with imageMatrix
                        // for this stroke; ACTION_UP restores the unscaled values.
                        brushPaint.setStrokeWidth(brushSize * strokeScale);
                        brushPaint.setMaskFilter(new BlurMaskFilter(30*strokeScale, BlurMaskFilter.Blur.NORMAL));
                        brushPaint.getShader().setLocalMatrix(imageMatrix);

                        anchorX = anchorY = 0f;
                        lastPoint.set(touchPoint);
                        downPoint.set(lastPoint);
                        if (mode != DRAG && mode != FINISH){
                            drawing = true; //if we are NOT zooming enable brush drawing
                            Free_Crop_Activity.previewImage.setVisibility(View.VISIBLE);
                        }

                        circlePath.reset();
                        circlePath.moveTo(touchPoint.x, touchPoint.y);
                        // The radius is half the on-screen stroke width, so the ring outlines the
                        // brush.
                        circlePath.addCircle(touchPoint.x, touchPoint.y, (brushSize * strokeScale)/2, Path.Direction.CW);

                        trailPath.moveTo(touchImageX, touchImageY);
                        strokePath.moveTo(touchPoint.x , touchPoint.y );

                        updateMagnifier();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(canDraw) {
                        if ((mode != DRAG && mode != FINISH) && drawing) {
                            circlePath.reset();
                            circlePath.moveTo(touchPoint.x, touchPoint.y);
                            circlePath.addCircle(touchPoint.x, touchPoint.y, ((brushSize * strokeScale) / 2), Path.Direction.CW);
                            trailPath.lineTo(touchImageX, touchImageY);
                            strokePath.lineTo(touchPoint.x , touchPoint.y );
                            updateMagnifier();
                            double boundCircleRadius = Free_Crop_Activity.previewImage.getWidth();
                            boundCircleRadius *= 1.3;
                            int brc = (int) boundCircleRadius;
                            if (touchPoint.x <= brc && touchPoint.y <= brc
                                    && withinBounds) {
                                withinBounds = false;
                            } else
                            if (touchPoint.x <= brc && touchPoint.y >= (viewHeight - brc) && !withinBounds) {
                                withinBounds = false;
                            } else {
                                withinBounds = false;
                            }
                        } else {
                            // Pans only when this event and the previous one each had one pointer,
                            // so the first move after a pinch, or the first event of all, does not
                            // jump.
                            if (previousPointerCount == 1 && pointerCount == 1) {
                                imageMatrix.postTranslate(touchPoint.x - lastPoint.x, touchPoint.y - lastPoint.y);
                            }

                            // Updated on every non-drawing move, so the next pan delta starts from
                            // here.
                            lastPoint.set(touchPoint);
                        }
                    }

                    break;

                case MotionEvent.ACTION_UP:

                    if(mode == DRAG) imageMatrix.getValues(matrixValues); //update for new translation
                    // A lift within 3 px of the down point on both axes counts as a tap and fires
                    // performClick.
                    int yDiff = (int) Math.abs(touchPoint.y - downPoint.y);
                    int xDiff = (int) Math.abs(touchPoint.x - downPoint.x);
                    if (xDiff < 3 && yDiff < 3) performClick();
                    if(drawing) {//Return stroke to normal size when finished drawing
                        // Restores the unscaled width, a 30 px blur and an identity shader matrix.
                        brushPaint.setStrokeWidth( brushSize );
                        brushPaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.NORMAL));//Reset brushSize
                        brushPaint.getShader().setLocalMatrix(new Matrix());
                    }
                    lastStrokePoint = p;
                    // With more than 12 points, a lift away from firstPoint closes the outline by
                    // appending firstPoint. A lift near it was already closed by the recording
                    // step above, which cleared canDraw, because that check ran with at least 12
                    // points.
                    if(canDraw && points.size() > 12) {
                        boolean flag = isNearFirstPoint(firstPoint, lastStrokePoint);
                        if (!flag) {
                            canDraw = false;
                            points.add(firstPoint);
                        }
                    }
                    // Ends the stroke: the magnifier is hidden and the ring and both stroke paths
                    // are cleared.
                    Free_Crop_Activity.previewImage.setVisibility(View.INVISIBLE);
                    circlePath.reset();
                    trailPath.reset();
                    strokePath.reset();
                    drawing = false;

                    break;
            }

            // Kept for the one-pointer test on the next move. The matrix is pushed to the
            // ImageView and the view is redrawn after every event.
            previousPointerCount = pointerCount;
            setImageMatrix(imageMatrix);
            invalidate();

            return true;
        }
    }

}
