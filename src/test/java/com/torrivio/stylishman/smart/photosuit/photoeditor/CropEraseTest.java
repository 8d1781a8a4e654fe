/*
 * Jobs 8 and 9: the free crop traces an outline and passes the cut image on; the eraser erases,
 * undoes, redoes, resets and flips it and passes it to the frame screen.
 */
package com.torrivio.stylishman.smart.photosuit.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.torrivio.stylishman.smart.photosuit.photoeditor.Common.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.PrintStream;

import app.imagecrop.FreeCropView;
import app.imagecrop.UiHelper;
import app.imagecrop.UndoableEraseView;
import host.Host;

/**
 * Runs each test under Robolectric with native graphics, so the pixels the activities draw, cut or
 * erase can be read back and checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropEraseTest {

    /**
     * The static bitmaps and activity links outlast a single test, so each test starts with them
     * cleared; startErase relies on placeholderBitmap being null to supply its default image.
     */
    @Before
    public void setUp() {
        Host.setUp();
        UiHelper.cachedBitmap = null;
        UiHelper.placeholderBitmap = null;
        Global.sourceActivity = null;
        Global.targetActivityClass = null;
    }

    /** A w x h image, red on its left half and blue on its right half. */
    static Bitmap image(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // For a 200-wide image, columns 0–99 are red and 100–199 blue; the flip and rotation
        // checks depend on this split.
        new Canvas(bitmap).drawRect(0, 0, w / 2f, h, red);
        return bitmap;
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0; dispatchTouchEvent sends the event through the
        // view's touch listener and onTouchEvent.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * A tap with no move in between, so the view gets a single point.
     */
    static void stroke(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    static int alpha(Bitmap bitmap, float x, float y) {
        // Float coordinates are truncated to the pixel they fall in, so a value such as 100 +
        // radius − 3 reads a whole pixel.
        return Color.alpha(bitmap.getPixel((int) x, (int) y));
    }

    static Intent nextScreen(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so each call checks a different
        // start, and a null means nothing was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    static Free_Crop_Activity startCrop(int w, int h) {
        // The image has to be in place before setup, because the crop screen reads it while it is
        // created.
        UiHelper.cachedBitmap = image(w, h);
        return Robolectric.buildActivity(Free_Crop_Activity.class).setup().get();
    }

    /** The eraser on the cut image (a 200x100 image when the test sets none), laid out. */
    static Erase_Photo_Activity startErase(Intent intent) {
        // When the test comes from the crop screen, this field already holds the cut image and is
        // kept.
        if (UiHelper.placeholderBitmap == null) {
            UiHelper.placeholderBitmap = image(200, 100);
        }
        Erase_Photo_Activity erase = Robolectric.buildActivity(Erase_Photo_Activity.class, intent).setup().get();
        Host.idle(100);
        return erase;
    }

    @Test
    public void freeCropPassesTheTracedOutlineToErase() {
        Free_Crop_Activity crop = startCrop(100, 50);
        // The small image grows until it spans the screen width less 20 px, and no further.
        int maxWidth = crop.screenWidthPixels - (int) crop.getResources().getDisplayMetrics().density;
        assertTrue(crop.image.getWidth() >= maxWidth - 20 && crop.image.getWidth() <= maxWidth);
        crop.freeCropLayout.performClick();
        assertEquals(View.GONE, crop.freeCropLayout.getVisibility());

        FreeCropView view = crop.cropView;
        // The outline is the rectangle from (60,30) to (240,120): one down, six moves along the
        // top, seven back along the bottom and an up make 15 points, enough for the lift to close
        // it.
        touch(view, MotionEvent.ACTION_DOWN, 60, 30);
        assertEquals(View.VISIBLE, Free_Crop_Activity.previewImage.getVisibility());
        assertNotNull(Free_Crop_Activity.previewImage.getDrawable());
        for (int x = 90; x <= 240; x += 30) {
            touch(view, MotionEvent.ACTION_MOVE, x, 30);
        }
        for (int x = 240; x >= 60; x -= 30) {
            touch(view, MotionEvent.ACTION_MOVE, x, 120);
        }
        touch(view, MotionEvent.ACTION_UP, 60, 90);
        assertEquals(View.INVISIBLE, Free_Crop_Activity.previewImage.getVisibility());
        assertFalse(view.canDraw);

        crop.nextButton.performClick();
        Intent next = nextScreen(crop, Erase_Photo_Activity.class);
        // The cut spans the screen width. (150,75) lies inside the rectangle and stays opaque,
        // while the pixel near the image's far corner lies outside it and is cleared.
        Bitmap cut = UiHelper.placeholderBitmap;
        assertEquals(crop.screenWidthPixels, cut.getWidth());
        assertTrue(alpha(cut, 150, 75) > 200);
        // A pixel inside the outline keeps the red of the image's left half.
        assertTrue(Color.red(cut.getPixel(100, 75)) > 200);
        assertEquals(0, alpha(cut, crop.image.getWidth() - 2, crop.image.getHeight() - 2));
        // placeholderBitmap already holds the cut, so the eraser opens on it rather than on its
        // default image.
        assertNotNull(startErase(next).editorView);
    }

    @Test
    public void outlineClosesNearItsStartOnlyFromTenPoints() {
        FreeCropView view = startCrop(300, 200).cropView;
        // The down and eight moves give nine points, none of them near the start.
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        for (int i = 0; i < 8; i++) {
            touch(view, MotionEvent.ACTION_MOVE, 70 + 10 * i, 60);
        }
        // Near the start with 9 points: just another point.
        touch(view, MotionEvent.ACTION_MOVE, 51, 51);
        assertTrue(view.canDraw);
        assertEquals(10, FreeCropView.points.size());
        // With ten points already, a move close to the start closes the outline and appends the
        // first point itself as the eleventh entry.
        touch(view, MotionEvent.ACTION_MOVE, 52, 48);
        assertFalse(view.canDraw);
        assertSame(view.firstPoint, FreeCropView.points.get(10));
        // Once the outline is closed, further moves add no points.
        touch(view, MotionEvent.ACTION_MOVE, 200, 150);
        assertEquals(11, FreeCropView.points.size());
    }

    /** One stroke of the given number of points (down, moves, up) along y = 150, away from its start. */
    static void trace(FreeCropView view, int points) {
        // Worked for 12 points: a down at x 20, ten moves from 30 to 120, and an up also at 120.
        // The lift is 100 px from the start, so only the point count can close the outline.
        touch(view, MotionEvent.ACTION_DOWN, 20, 150);
        for (int i = 1; i < points - 1; i++) {
            touch(view, MotionEvent.ACTION_MOVE, 20 + 10 * i, 150);
        }
        touch(view, MotionEvent.ACTION_UP, 10 * points, 150);
    }

    @Test
    public void liftClosesAnOutlineOfMoreThanTwelvePoints() {
        Free_Crop_Activity crop = startCrop(300, 200);
        trace(crop.cropView, 12);
        assertEquals(12, FreeCropView.points.size());
        assertTrue(crop.cropView.canDraw);
        // Reset empties the points, so the second trace starts afresh.
        crop.resetButton.performClick();
        Host.idle(100);
        trace(crop.cropView, 13);
        assertFalse(crop.cropView.canDraw);
        assertSame(crop.cropView.firstPoint, FreeCropView.points.get(13));
    }

    @Test
    public void resetAndRotateThenNextPassesTheWholeImage() {
        Free_Crop_Activity crop = startCrop(300, 200);
        // Two points, then reset empties the list and allows drawing again.
        touch(crop.cropView, MotionEvent.ACTION_DOWN, 50, 50);
        touch(crop.cropView, MotionEvent.ACTION_MOVE, 90, 50);
        crop.resetButton.performClick();
        assertEquals(0, FreeCropView.points.size());
        assertTrue(crop.cropView.canDraw);

        // Rotation turns the 300x200 image into a 200x300 one and stores that same object in the
        // shared static field; the crop area's height follows it.
        crop.rotateButton.performClick();
        assertEquals(200, crop.image.getWidth());
        assertEquals(300, crop.image.getHeight());
        assertSame(crop.image, Free_Crop_Activity.sharedBitmap);
        assertEquals(300, crop.cropLayout.getLayoutParams().height);
        // Turned clockwise: the red left half is now the top half.
        assertEquals(Color.RED, crop.image.getPixel(190, 10));
        // Clockwise, new pixel (x, y) comes from old (y, 199 − x): (190,10) comes from (10,9),
        // which is red, and (10,290) comes from (290,189), which is blue.
        assertEquals(Color.BLUE, crop.image.getPixel(10, 290));

        // Without an outline, next passes on the rotated image object itself.
        crop.nextButton.performClick();
        nextScreen(crop, Erase_Photo_Activity.class);
        assertSame(crop.image, UiHelper.placeholderBitmap);
        // Back from the crop screen returns to the main screen.
        crop.backButton.performClick();
        nextScreen(crop, MainActivity.class);
    }

    /** The crop on the image, failing once its grow loop has printed 1000 steps. */
    static Free_Crop_Activity startCounted(Bitmap image) {
        // The original stream is kept so it can be restored afterwards and so counted lines still
        // print through it.
        PrintStream out = System.out;
        int[] steps = {0};
        // Only println(String) is overridden; each line starting with " mImageWidth" counts as one
        // step of the grow loop.
        System.setOut(new PrintStream(out) {
            @Override
            public void println(String line) {
                if (line.startsWith(" mImageWidth") && ++steps[0] > 1000) {
                    // Throwing from inside the loop's own print stops a loop that would otherwise
                    // hang the test.
                    throw new IllegalStateException("the grow loop does not end");
                }
                super.println(line);
            }
        });
        try {
            UiHelper.cachedBitmap = image;
            return Robolectric.buildActivity(Free_Crop_Activity.class).setup().get();
        } finally {
            // Restoring in finally means neither a thrown error nor a normal setup leaves later
            // output going through the counter.
            System.setOut(out);
        }
    }

    @Test
    public void tinyImageGrowsAndAMissingImageGoesBack() {
        // A 5x5 image grows to near the screen width within 1000 steps and stays square.
        Free_Crop_Activity crop = startCounted(image(5, 5));
        int maxWidth = crop.screenWidthPixels - (int) crop.getResources().getDisplayMetrics().density;
        assertTrue(crop.image.getWidth() >= maxWidth - 20 && crop.image.getWidth() <= maxWidth);
        assertEquals(crop.image.getWidth(), crop.image.getHeight());

        // With no image, the crop screen returns to the main screen and finishes itself.
        Free_Crop_Activity none = startCounted(null);
        nextScreen(none, MainActivity.class);
        assertTrue(none.isFinishing());
    }

    @Test
    public void rotatedTallImageIsScaledToFitTheScreenWidth() {
        Free_Crop_Activity crop = startCrop(100, 400);
        // The 100x400 image keeps a height above the screen width after setup. Once rotated, its
        // width, formerly the height, is scaled below the screen width and the crop area is sized
        // to match.
        assertTrue(crop.image.getHeight() > crop.screenWidthPixels);
        crop.rotateButton.performClick();
        assertTrue(crop.image.getWidth() < crop.screenWidthPixels);
        assertEquals(crop.image.getWidth(), crop.cropLayout.getLayoutParams().width);
        assertSame(crop.image, Free_Crop_Activity.sharedBitmap);
    }

    @Test
    public void eraseThenNextPassesTheEditedImageToFrames() {
        Erase_Photo_Activity erase = startErase(null);
        // The default image is 200x100; a dab at (40,40) clears that pixel.
        stroke(erase.editorView, 40, 40);
        assertEquals(0, alpha(erase.editorView.editedBitmap, 40, 40));
        erase.nextButton.performClick();
        // Next hands the edited bitmap on through placeholderBitmap: the dab stays cleared and the
        // untouched pixel at (150,40) stays opaque.
        nextScreen(erase, Select_Frame_Activity.class);
        assertEquals(0, alpha(UiHelper.placeholderBitmap, 40, 40));
        assertEquals(255, alpha(UiHelper.placeholderBitmap, 150, 40));
    }

    @Test
    public void eraserWorksAtTheSeekBarsRadiusAndOffset() {
        Erase_Photo_Activity erase = startErase(null);
        erase.radiusSeekBar.setProgress(10);
        erase.offsetSeekBar.setProgress(30);
        // The seek bar values are multiplied by the screen density to get pixels.
        float radius = (float) (10 * erase.density), offset = (float) (30 * erase.density);
        // This reference is taken before the stroke, so the checks below require the eraser to
        // change this same bitmap in place.
        Bitmap edited = erase.editorView.editedBitmap;
        stroke(erase.editorView, 100, 80);
        // The eraser works offset pixels above the finger: at density 1, a touch at (100,80)
        // clears a circle centred at (100,50).
        float y = 80 - offset;
        assertEquals(0, alpha(edited, 100, y));
        // The ±3 px margins allow for rounding at the circle's edge: at density 1, x = 107 is
        // cleared and x = 113 is not.
        assertEquals(0, alpha(edited, 100 + radius - 3, y));
        assertEquals(255, alpha(edited, 100 + radius + 3, y));
        // The touch point itself, offset pixels below the centre, stays opaque.
        assertEquals(255, alpha(edited, 100, 80));
    }

    @Test
    public void undoAndRedoWalkTheHistoryToBothEnds() {
        Erase_Photo_Activity erase = startErase(null);
        UndoableEraseView view = erase.editorView;
        // Two separate dabs give two undo steps and nothing to redo.
        stroke(view, 60, 60);
        stroke(view, 200, 60);
        assertTrue(view.canUndo());
        assertFalse(view.canRedo());

        // The first undo restores only the later dab.
        erase.undoButton.performClick();
        assertEquals(255, alpha(view.editedBitmap, 200, 60));
        assertEquals(0, alpha(view.editedBitmap, 60, 60));
        // The third undo goes past the start of the history and changes nothing.
        erase.undoButton.performClick();
        erase.undoButton.performClick();
        assertFalse(view.canUndo());
        assertEquals(255, alpha(view.editedBitmap, 60, 60));

        // Likewise, the third redo goes past the end and leaves both dabs erased.
        erase.redoButton.performClick();
        erase.redoButton.performClick();
        erase.redoButton.performClick();
        assertFalse(view.canRedo());
        assertEquals(0, alpha(view.editedBitmap, 60, 60));
        assertEquals(0, alpha(view.editedBitmap, 200, 60));

        // A new stroke after an undo drops what could be redone.
        erase.undoButton.performClick();
        stroke(view, 120, 120);
        assertFalse(view.canRedo());

        // Reset restores every pixel, including both earlier dabs and the newest one, and empties
        // the history.
        erase.resetButton.performClick();
        assertFalse(view.canUndo());
        assertEquals(255, alpha(view.editedBitmap, 60, 60));
        assertEquals(255, alpha(view.editedBitmap, 120, 120));
    }

    @Test
    public void flipMirrorsTheImageKeepingTheErasing() {
        Erase_Photo_Activity erase = startErase(null);
        UndoableEraseView before = erase.editorView;
        int w = before.editedBitmap.getWidth();
        stroke(before, 40, 40);
        // Flip builds a new editor view in place of the old one, which is detached from the
        // layout.
        erase.flipButton.performClick();
        Host.idle(100);

        UndoableEraseView after = erase.editorView;
        assertNotSame(before, after);
        assertNull(before.getParent());
        // The mirror maps column x to w − 1 − x; with w = 200, the dab at 40 lands at 159.
        assertEquals(0, alpha(after.editedBitmap, w - 1 - 40, 40));
        assertEquals(255, alpha(after.editedBitmap, 40, 40));
        // The red left half now sits on the right, and the new view starts with an empty history.
        assertEquals(Color.RED, after.editedBitmap.getPixel(w - 10, 80));
        assertFalse(after.canUndo());
    }

    @Test
    public void eraserPanelTogglesAndNextAndBackCloseItFirst() {
        Erase_Photo_Activity erase = startErase(null);
        erase.eraserButton.performClick();
        assertEquals(View.VISIBLE, erase.eraseLayout.getVisibility());
        erase.eraserButton.performClick();
        assertEquals(View.GONE, erase.eraseLayout.getVisibility());

        // With the panel open, next and back only close it and start no other screen, which the
        // null check confirms.
        erase.eraserButton.performClick();
        erase.nextButton.performClick();
        assertEquals(View.GONE, erase.eraseLayout.getVisibility());
        erase.eraserButton.performClick();
        erase.onBackPressed();
        assertEquals(View.GONE, erase.eraseLayout.getVisibility());
        assertNull(shadowOf(erase).getNextStartedActivity());

        // With the panel closed, back returns to the crop screen.
        erase.backButton.performClick();
        nextScreen(erase, Free_Crop_Activity.class);
    }
}
