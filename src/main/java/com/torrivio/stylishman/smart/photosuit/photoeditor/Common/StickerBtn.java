/*
 * Shows movable stickers over the editor image and handles their touch gestures. Stickers live in
 * static lists shared by every instance. Each sticker's matrix places its bitmap, and onDraw maps
 * its handle points through that matrix into coords; all touch math reads coords, so it works on
 * the positions from the last draw. After a sticker is added, focused or removed here, the focused
 * one is last in the list, so it is drawn on top and focusIndex is the last index. A touch down on
 * the handle at coords[4..5] starts rotate-and-scale, one on the cancel icon at coords[0..1] arms
 * removal, and any other touch runs hitTest to pick and drag a sticker.
 */
package com.torrivio.stylishman.smart.photosuit.photoeditor.Common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.imagecrop.PointD;
import app.imagecrop.ImageOverlay;
import app.imagecrop.ImageMath;

import com.torrivio.stylishman.smart.photosuit.photoeditor.ImageEditor_Activity;
import com.torrivio.stylishman.smart.photosuit.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

public class StickerBtn extends View {

    public boolean fromHistory = false;
    public float lastX;
    public float lastY;
    public boolean rotating;
    /**
     * Distance from the pivot to the touch, minus the distance from the pivot to corner
     * coords[0..1], taken at touch down. This lets the corner follow the finger without jumping.
     */
    public float scaleOffset;
    /**
     * Static, so these lists are shared by every StickerBtn and outlive a single view.
     */
    public static List<ImageOverlay> stickers = new ArrayList();
    public static List<ImageOverlay> stickerHistory = new ArrayList();
    /**
     * Holds untinted bitmaps. Entry i pairs with stickerHistory entry i, because both lists are
     * added to and removed from together.
     */
    public static List<Bitmap> bitmapHistory = new ArrayList();
    /**
     * historyIndex and bitmapIndex point into the history lists for the focused sticker; they are
     * used only when fromHistory is true.
     */
    public int historyIndex = -1;
    public int bitmapIndex = -1;
    /**
     * Created once, from the size measured at the first touch. A drag is refused when it would
     * move the pivot outside these bounds.
     */
    public RectF bounds;
    public boolean dragging;
    public int focusIndex = -1;
    public Bitmap refreshIcon;
    public float refreshWidth;
    public float refreshHeight;
    public Bitmap cancelIcon;
    public float cancelWidth;
    public float cancelHeight;
    /**
     * Set when a touch down lands on the cancel icon. The up event removes the sticker only if it
     * also ends inside the icon.
     */
    public boolean cancelPressed = false;
    /**
     * Decodes both handle icons and caches their sizes, which onDraw and the touch areas use to
     * centre the icons on their corners.
     */
    private void init() {
        refreshIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_refreshing);
        refreshWidth = this.refreshIcon.getWidth();
        refreshHeight = this.refreshIcon.getHeight();
        cancelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cancel_button);
        cancelWidth = this.cancelIcon.getWidth();
        cancelHeight = this.cancelIcon.getHeight();
    }

    /**
     * Tints the stored bitmap at bitmapIndex rather than the current one, so each colour change
     * starts from the same untinted source instead of stacking. It writes to the focused sticker
     * and to the history entry at historyIndex, so it expects a focused history sticker.
     */
    public void replaceBitmap(int color){
        stickers.get(this.focusIndex).bitmap = ImageMath.tintBitmap(bitmapHistory.get(bitmapIndex), color);
        stickerHistory.get(historyIndex).bitmap = ImageMath.tintBitmap(bitmapHistory.get(bitmapIndex), color);
        invalidate();
    }

    /**
     * Angle in degrees of the vector from the pivot coords[8..9] to (x, y), via atan2. For
     * example, a point 10 px right of the pivot gives 0 and one 10 px below gives 90, since screen
     * y grows downward.
     */
    public final float angleTo(float x, float y) {
        double dx = x - stickers.get(this.focusIndex).coords[8];
        double dy = y - stickers.get(this.focusIndex).coords[9];
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    /**
     * Uses the same square the cancel icon is drawn in, centred on corner coords[0..1].
     */
    public final boolean isInCancelArea(float x, float y) {
        float cx = stickers.get(this.focusIndex).coords[0];
        float cy = stickers.get(this.focusIndex).coords[1];
        RectF rf = new RectF(cx - (cancelWidth) / 2, cy - (cancelHeight) / 2, cx + (cancelWidth) / 2, cy + (cancelHeight) / 2);
        return rf.contains(x, y);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(this.bounds == null) {
            this.bounds = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
        // Every event is consumed; when there is no focused sticker nothing else happens.
        if (stickers.size() <= 0 || this.focusIndex < 0) return true;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            // ACTION_DOWN. The rotate handle wins over the cancel icon, and both win over
            // hit-testing the body. The cancel icon counts only while it is drawn, i.e. while the
            // focused sticker is selected.
            case 0:
                float cx = stickers.get(this.focusIndex).coords[4];
                float cy = stickers.get(this.focusIndex).coords[5];
                RectF rf = new RectF(cx - (refreshWidth) / 2, cy - (refreshHeight) / 2, cx + (refreshWidth) / 2, cy + (refreshHeight) / 2);
                if (rf.contains(x, y)) {
                    this.rotating = true;
                    this.lastY = y;
                    this.lastX = x;
                    float centerDist = distanceTo(stickers.get(this.focusIndex).coords[0], stickers.get(this.focusIndex).coords[1]);
                    float scaledDist = distanceTo(x, y);
                    this.scaleOffset = scaledDist - centerDist;
                } else if(stickers.get(this.focusIndex).selected && isInCancelArea(x,y)){
                    this.cancelPressed = true;
                } else {
                    // hitTest also changes focus and reorders the stickers, so focusIndex may
                    // refer to another sticker afterwards.
                    if (hitTest(x, y)) {
                        this.lastY = y;
                        this.lastX = x;
                        this.dragging = true;
                    }
                    invalidate();
                }
                return true;
            // ACTION_UP falls through to the ACTION_CANCEL reset below, so both end the gesture
            // the same way.
            case 1:
                if(isInCancelArea(x,y) && this.cancelPressed){
                    removeFocusedSticker();
                }
            case 3:
                this.lastX = 0.0f;
                this.lastY = 0.0f;
                this.rotating = false;
                this.dragging = false;
                this.cancelPressed = false;
                return true;
            case 2:
                float diffX;
                float diffY;
                float dist;
                // ACTION_MOVE while rotating. The change in angle of the touch, seen from the
                // pivot, is added as rotation. The scale then follows the ratio of the finger's
                // corrected distance to the corner's distance.
                if (this.rotating) {
                    Matrix matrix = stickers.get(this.focusIndex).matrix;
                    float oldAng = angleTo(this.lastX, this.lastY);
                    float newAng = angleTo(event.getX(), event.getY());
                    matrix.postRotate(newAng - oldAng, stickers.get(this.focusIndex).coords[8], stickers.get(this.focusIndex).coords[9]);
                    float origDist = distanceTo(stickers.get(this.focusIndex).coords[0], stickers.get(this.focusIndex).coords[1]);
                    dist = distanceTo(x, y) - this.scaleOffset;
                    float checkDist = origDist - dist;
                    if (Math.sqrt((double) (checkDist * checkDist)) > 0.0d) {
                        // Example: the corner is 100 px from the pivot, scaleOffset is 20 and the
                        // finger is now 170 px away. dist is 150 and sf is 1.5. With scale 4 the
                        // result 6 is over 5, so the scale step is skipped while the rotation
                        // still applies.
                        float sf = dist / origDist;
                        float newScale = stickers.get(this.focusIndex).scale * sf;
                        if (newScale >= 0.1f && newScale <= 5.0f) {
                            stickers.get(this.focusIndex).matrix.postScale(sf, sf, stickers.get(this.focusIndex).coords[8], stickers.get(this.focusIndex).coords[9]);
                            stickers.get(this.focusIndex).scale = newScale;
                        }
                    }
                    invalidate();
                } else {
                    if (!this.dragging) {
                        return true;
                    }
                    diffX = x - this.lastX;
                    diffY = y - this.lastY;
                    this.rotating = false;
                    // Returning before lastX and lastY are updated lets moves of 2 px or less add
                    // up until together they pass the threshold.
                    if (!(Math.sqrt((double) ((diffX * diffX) + (diffY * diffY))) > 2.0d)) {
                        return true;
                    }
                    float newCX = stickers.get(this.focusIndex).coords[8] + diffX;
                    float newCY = stickers.get(this.focusIndex).coords[9] + diffY;
                    // The move is dropped, again without updating lastX and lastY, when the new
                    // pivot would leave bounds.
                    if (!this.bounds.contains(newCX, newCY)) {
                        return true;
                    }
                    stickers.get(this.focusIndex).matrix.postTranslate(diffX, diffY);
                    postInvalidate();
                }
                // Reached only after a rotation or an applied drag.
                this.lastX = x;
                this.lastY = y;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stickers.size() <= 0) return;
        for(int i = 0; i < stickers.size(); i++) {
            // Refreshes coords from the current matrix before drawing; touch handling reads these
            // values.
            stickers.get(i).matrix.mapPoints(stickers.get(i).coords, stickers.get(i).handlePoints);
            canvas.drawBitmap(stickers.get(i).bitmap, stickers.get(i).matrix, null);
            // Only selected stickers get the outline through corners 0, 2, 4 and 6 and the two
            // handle icons.
            if (stickers.get(i).selected) {
                canvas.drawLine(stickers.get(i).coords[0], stickers.get(i).coords[1], stickers.get(i).coords[2], stickers.get(i).coords[3], stickers.get(i).paint);
                canvas.drawLine(stickers.get(i).coords[2], stickers.get(i).coords[3], stickers.get(i).coords[4], stickers.get(i).coords[5], stickers.get(i).paint);
                canvas.drawLine(stickers.get(i).coords[4], stickers.get(i).coords[5], stickers.get(i).coords[6], stickers.get(i).coords[7], stickers.get(i).paint);
                canvas.drawLine(stickers.get(i).coords[6], stickers.get(i).coords[7], stickers.get(i).coords[0], stickers.get(i).coords[1], stickers.get(i).paint);
                canvas.drawBitmap(this.refreshIcon, stickers.get(i).coords[4] - this.refreshWidth / 2, stickers.get(i).coords[5] - this.refreshHeight / 2, null);
                canvas.drawBitmap(this.cancelIcon, stickers.get(i).coords[0] - this.cancelWidth / 2, stickers.get(i).coords[1] - this.cancelHeight / 2, null);
            }

        }
    }

    /**
     * Selects the sticker at index, deselects the rest and moves the chosen one to the end of the
     * list, so focusIndex becomes the last index. A sticker whose bitmap equals one in
     * stickerHistory counts as a history sticker. Its history position is stored in
     * selectedStickerIndex, bitmapIndex and historyIndex, and the sticker filter panel is shown;
     * otherwise that panel is hidden.
     */
    public void setFocusSticker(int index){
        // With index -1, which hitTest passes on a miss, no sticker matches. All stickers are
        // deselected, and the last one is removed and re-added in place, so the order does not
        // change.
        int selected_index = stickers.size()-1;
        this.fromHistory = false;
        for(int i = 0; i< stickers.size(); i++){
            if(i==index){
                for(int j = 0; j< stickerHistory.size(); j++){
                    Bitmap bitmap1 = stickers.get(i).bitmap;
                    Bitmap bitmap2 = stickerHistory.get(j).bitmap;
                    System.err.println(bitmap1);
                    System.err.println(bitmap2);
                    if(stickers.get(i).bitmap.equals(stickerHistory.get(j).bitmap)){
                        this.fromHistory = true;
                        break;
                    }
                }
            }
        }
        if(this.fromHistory) {
            for (int i = 0; i < stickers.size(); i++) {
                stickers.get(i).selected = false;
                System.err.println("disfocus==" + i);
                ImageEditor_Activity.stickerFilterLayout.setVisibility(View.GONE);
            }
            for (int i = 0; i < stickers.size(); i++) {
                if (i == index) {
                    for (int j = 0; j < stickerHistory.size(); j++) {
                        if (stickers.get(i).bitmap.equals(stickerHistory.get(j).bitmap)) {
                            ImageEditor_Activity.selectedStickerIndex = j;
                            break;
                        }
                    }
                    stickers.get(i).selected = true;
                    ImageEditor_Activity.stickerFilterLayout.setVisibility(View.VISIBLE);
                    System.err.println("focus==" + i);
                    selected_index = i;
                }
            }
            // Moves the focused sticker to the top of the drawing order.
            ImageOverlay selected = stickers.remove(selected_index);
            stickers.add(selected);
            focusIndex = stickers.size() - 1;
            bitmapIndex = ImageEditor_Activity.selectedStickerIndex;
            historyIndex = ImageEditor_Activity.selectedStickerIndex;
        } else {
            if(ImageEditor_Activity.stickerFilterLayout.getVisibility() == View.VISIBLE){
                ImageEditor_Activity.stickerFilterLayout.setVisibility(View.GONE);
            }
            for (int i = 0; i < stickers.size(); i++) {
                if (i == index) {
                    stickers.get(i).selected = true;
                    selected_index = i;
                } else {
                    stickers.get(i).selected = false;
                }
            }
            ImageOverlay selected = stickers.remove(selected_index);
            stickers.add(selected);
            focusIndex = stickers.size() - 1;
        }
        // Refreshes the filter list whenever a history position is set in the static field, even
        // one left from an earlier selection.
        if(ImageEditor_Activity.selectedStickerIndex >-1){
            ImageEditor_Activity.filterAdapter.notifyDataSetChanged();
            ImageEditor_Activity.stickRecycler.setAdapter(ImageEditor_Activity.filterAdapter);
        }
        resetToolButtons();
    }

    /**
     * Distance from (x, y) to the focused sticker's pivot coords[8..9].
     */
    public final float distanceTo(float x, float y) {
        return (float) ImageMath.distance(x, y, stickers.get(this.focusIndex).coords[8], stickers.get(this.focusIndex).coords[9]);
    }

    public StickerBtn(Context context) {
        this(context, null);
    }

    public StickerBtn(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StickerBtn(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    /**
     * Adds a sticker centred on the anchor point. The screen size is stored in
     * ImageMath.anchorPoint the first time, which requires the context to be an Activity. Both
     * constructor coordinates use screenSize.x.
     */
    public void addSticker(Bitmap stickerBitmap) {
        Context context = getContext();
        Point screenSize = ImageMath.anchorPoint;
        if (screenSize == null) {
            WindowManager windowManager = ((Activity) context).getWindowManager();
            ImageMath.anchorPoint = new Point();
            windowManager.getDefaultDisplay().getSize(ImageMath.anchorPoint);
            screenSize = ImageMath.anchorPoint;
        }
        ImageOverlay sticker = new ImageOverlay(stickerBitmap, screenSize.x, screenSize.x);
        stickers.add(sticker);
        // In filter mode the untinted bitmap and the new overlay are recorded at the end of both
        // history lists. focusIndex+1 is the new sticker's index because focusIndex still holds
        // the previous last index, or -1 when the list was empty.
        if(ImageEditor_Activity.filterMode){
            bitmapHistory.add(stickerBitmap);
            stickerHistory.add(stickers.get(focusIndex+1));
            bitmapIndex = bitmapHistory.size()-1;
            historyIndex = stickerHistory.size()-1;
        }
        focusIndex = stickers.size()-1;
        // Selecting the new sticker here also closes any open tool panel through resetToolButtons.
        setFocusSticker(focusIndex);
        postInvalidate();
    }

    // Checks the stickers from top to bottom: a point hits one when it is closer to the centre than
    // the first edge midpoint, or when its triangle height over the centre-to-top-midpoint segment
    // stays within half the width and its height over the centre-to-right-midpoint segment within half the height.
    public final boolean hitTest(double mouseX, double mouseY) {
        for(int i = stickers.size()-1; i>=0; i--) {
            ImageOverlay sticker = stickers.get(i);
            System.currentTimeMillis();
            float vector_a = sticker.coords[0];
            float vector_b = sticker.coords[1];
            float vector_c = sticker.coords[2];
            float vector_d = sticker.coords[3];
            PointD midAC = ImageMath.midpoint(vector_a, vector_b, vector_c, vector_d);
            // Half the height: the centre's distance to the midpoint of the top edge coords[0..3].
            double lengthAC = (double) ImageMath.distance(sticker.coords[8], sticker.coords[9], midAC.x, midAC.y);
            // Half the width: the centre's distance to the midpoint of the right edge.
            PointD midRight = ImageMath.midpoint(vector_c, vector_d, sticker.coords[4], sticker.coords[5]);
            double lengthCE = ImageMath.distance(sticker.coords[8], sticker.coords[9], midRight.x, midRight.y);
            double lengthPS = (double) ImageMath.distance(sticker.coords[8], sticker.coords[9], mouseX, mouseY);
            boolean hit = false;
            if (lengthPS <= lengthAC) {
                hit = true;
            } else {
                double lengthPA = (double) ImageMath.distance(midAC.x, midAC.y, mouseX, mouseY);
                double s2 = (lengthAC + lengthPS + lengthPA) / 2.0d;
                // Heron's formula gives the triangle's area from its three sides, and twice the
                // area over the base lengthAC is the point's distance from the line through the
                // centre and midAC. Example: an upright 200 by 100 sticker centred at (0, 0) and a
                // touch at (80, 20). lengthAC is 50, lengthCE is 100 and lengthPS is about 82.5.
                // This distance is 80 and the later one is 20, both in range, so it is a hit.
                double heigh2AC = ((2.0d * Math.sqrt(s2 * (s2 - lengthAC) * (s2 - lengthPS) * (s2 - lengthPA))) / lengthAC);
                if (heigh2AC > lengthCE) {
                    hit = false;
                } else {
                    float vector_e = sticker.coords[4];
                    float vector_f = sticker.coords[5];
                    PointD midCE = ImageMath.midpoint(vector_c, vector_d, vector_e, vector_f);
                    double lengthPC = (double) ImageMath.distance(midCE.x, midCE.y, mouseX, mouseY);
                    double s = (lengthCE + lengthPS + lengthPC) / 2.0d;
                    double heigh = ((2.0d * Math.sqrt(s * (s - lengthCE) * (s - lengthPS) * (s - lengthPC))) / lengthCE);
                    if (heigh > lengthAC) {
                        hit = false;
                    } else {
                        System.currentTimeMillis();
                        // Always true here, because both heights were already checked above.
                        if (heigh2AC <= lengthCE && heigh <= lengthAC) {
                            hit = true;
                        } else {
                            hit = false;
                        }
                    }
                }
            }
            if (hit) {
                // The first hit from the top wins and becomes focused, which reorders the list.
                setFocusSticker(i);
                return true;
            }
        } setFocusSticker(-1);
        return false;
    }

    /**
     * Draws baseImage and only the focused sticker onto a new ARGB_8888 bitmap the size of
     * baseImage. The sticker's matrix is used unchanged, so view coordinates map one to one onto
     * image pixels. On any exception, such as focusIndex being -1, baseImage itself is returned.
     */
    public Bitmap renderOnto(Bitmap baseImage) {
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(baseImage.getWidth(), baseImage.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.save();
            canvas.drawBitmap(baseImage, 0.0f, 0.0f, null);
            canvas.drawBitmap(stickers.get(this.focusIndex).bitmap, stickers.get(this.focusIndex).matrix, null);
            canvas.restore();
            return bitmap;
        } catch (Exception e) {
            bitmap = baseImage;
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * For each of the five tool panels that is open, hides the panel, shows its icon again and
     * sets its label back to white.
     */
    public void resetToolButtons(){
        if(ImageEditor_Activity.addTattooLayout.getVisibility()==View.VISIBLE){
            ImageEditor_Activity.addTattooLayout.setVisibility(View.GONE);
            ImageEditor_Activity.tattooIcon.setVisibility(View.VISIBLE);
            ImageEditor_Activity.tattooLabel.setTextColor(Color.parseColor("#ffffff"));
        }
        if(ImageEditor_Activity.addEffectLayout.getVisibility()==View.VISIBLE){
            ImageEditor_Activity.addEffectLayout.setVisibility(View.GONE);
            ImageEditor_Activity.effectIcon.setVisibility(View.VISIBLE);
            ImageEditor_Activity.effectLabel.setTextColor(Color.parseColor("#ffffff"));
        }
        if(ImageEditor_Activity.addEmojiLayout.getVisibility()==View.VISIBLE){
            ImageEditor_Activity.addEmojiLayout.setVisibility(View.GONE);
            ImageEditor_Activity.emojiIcon.setVisibility(View.VISIBLE);
            ImageEditor_Activity.emojiLabel.setTextColor(Color.parseColor("#ffffff"));
        }
        if(ImageEditor_Activity.addTextLayout.getVisibility()==View.VISIBLE){
            ImageEditor_Activity.addTextLayout.setVisibility(View.GONE);
            ImageEditor_Activity.textIcon.setVisibility(View.VISIBLE);
            ImageEditor_Activity.textLabel.setTextColor(Color.parseColor("#ffffff"));
        }
        if(ImageEditor_Activity.addHairstyleLayout.getVisibility()==View.VISIBLE){
            ImageEditor_Activity.addHairstyleLayout.setVisibility(View.GONE);
            ImageEditor_Activity.hairstyleIcon.setVisibility(View.VISIBLE);
            ImageEditor_Activity.hairstyleLabel.setTextColor(Color.parseColor("#ffffff"));
        }
    }
    /**
     * Simulates a tap at (5000, 5000). When no sticker covers that point, hitTest misses and
     * setFocusSticker(-1) deselects every sticker; the touch state is then reset as on ACTION_UP.
     */
    public void clearSelection(){
        if(stickers.size()>0) {
            if (this.bounds == null) {
                this.bounds = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
            }
            float x = 5000;
            float y = 5000;
            if (hitTest(x, y)) {
                this.lastY = y;
                this.lastX = x;
                this.dragging = true;
            }
            invalidate();
            if(isInCancelArea(x,y) && this.cancelPressed){
                removeFocusedSticker();
            }
            this.lastX = 0.0f;
            this.lastY = 0.0f;
            this.rotating = false;
            this.dragging = false;
            this.cancelPressed = false;
        }
    }
    /**
     * Removes the focused sticker, which is last, and focuses the new last one, or -1 when none
     * remain. For a history sticker, the paired entries in both history lists are removed too, and
     * both indices move to the new list ends.
     */
    public final void removeFocusedSticker(){
        stickers.remove(focusIndex);
        focusIndex = stickers.size()-1;
        if(fromHistory) {
            bitmapHistory.remove(bitmapIndex);
            stickerHistory.remove(historyIndex);
            bitmapIndex = bitmapHistory.size() - 1;
            historyIndex = stickerHistory.size() - 1;
        }
        ImageEditor_Activity.stickerFilterLayout.setVisibility(View.GONE);
        resetToolButtons();
        // Hides the whole sticker view once the list is empty.
        if(stickers.size()==0)
            ImageEditor_Activity.stickerView.setVisibility(View.GONE);
        invalidate();
    }
    public int getTotalSize() {
        return stickers.size();
    }
}
