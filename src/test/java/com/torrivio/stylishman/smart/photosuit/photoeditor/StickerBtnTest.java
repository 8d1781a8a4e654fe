/*
 * The rules of the sticker view (job 14) on the editor screen: hit testing, the selected sticker
 * brought to the top, drags kept inside the view, rotation and scale within 0.1 to 5, and
 * deletion through the cancel icon.
 */
package com.torrivio.stylishman.smart.photosuit.photoeditor;

import static com.torrivio.stylishman.smart.photosuit.photoeditor.EditorTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import app.imagecrop.ImageMath;
import app.imagecrop.ImageOverlay;

import com.torrivio.stylishman.smart.photosuit.photoeditor.Common.Global;
import com.torrivio.stylishman.smart.photosuit.photoeditor.Common.StickerBtn;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerBtnTest {

    StickerBtn view;

    @Before
    public void setUp() {
        Host.setUp();
        // The selected index is static and outlives a test, so it is reset before the activity is
        // built and each test starts with nothing selected.
        ImageEditor_Activity.selectedStickerIndex = -1;
        // Also static; cleared for the same reason.
        ImageMath.anchorPoint = null;
        ((Global) RuntimeEnvironment.getApplication()).setBitmap(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));
        Robolectric.buildActivity(ImageEditor_Activity.class).setup();
        // The sticker view is a static field of the activity.
        view = ImageEditor_Activity.stickerView;
        view.setVisibility(View.VISIBLE);
        Host.idle(100);
    }

    static Bitmap bitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * The last sticker in the list is the topmost one, and selecting a sticker moves it to the
     * end.
     */
    static ImageOverlay top() {
        return StickerBtn.stickers.get(StickerBtn.stickers.size() - 1);
    }

    @Test
    public void tapSelectsTheStickerUnderTheFingerAndBringsItToTop() {
        view.addSticker(bitmap(200, 200));
        ImageOverlay big = top();
        view.addSticker(bitmap(200, 60));
        ImageOverlay wide = top();
        // Entries 8 and 9 of coords are the centre, 0 and 1 the cancel-icon corner, and 4 and 5
        // the handle corner.
        float cx = wide.coords[8];
        float cy = wide.coords[9];

        // Near the end of the wide sticker, though farther from its centre than half its height.
        tap(cx + 80, cy);
        assertSame(wide, top());
        assertTrue(wide.selected);
        // Below the wide sticker, inside the big one under it: the big one comes to the top.
        tap(cx, cy + 60);
        assertSame(big, top());
        assertTrue(big.selected);
        assertFalse(wide.selected);
        // With two stickers, the one brought to the top sits at index 1.
        assertEquals(1, view.focusIndex);
        // Outside both: nothing stays selected.
        tap(cx + 120, cy - 20);
        assertFalse(big.selected || wide.selected);
    }

    @Test
    public void dragIsRefusedWhenTheCentreWouldLeaveTheView() {
        view.addSticker(bitmap(100, 100));
        ImageOverlay sticker = top();
        float cx = sticker.coords[8];
        float cy = sticker.coords[9];
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        // This would put the centre 10 past the right edge, so the move is refused and the centre
        // stays put.
        touch(MotionEvent.ACTION_MOVE, view.getWidth() + 10, cy);
        assertEquals(cx, sticker.coords[8], 0.01f);
        // The centre follows the finger's offset from the down point: plus 50 and plus 30.
        touch(MotionEvent.ACTION_MOVE, cx + 50, cy + 30);
        touch(MotionEvent.ACTION_UP, cx + 50, cy + 30);
        assertEquals(cx + 50, sticker.coords[8], 0.01f);
        assertEquals(cy + 30, sticker.coords[9], 0.01f);
    }

    @Test
    public void cornerHandleRotatesAndScalesWithinBounds() {
        view.addSticker(bitmap(100, 100));
        ImageOverlay sticker = top();
        float cx = sticker.coords[8];
        float cy = sticker.coords[9];
        // For a 100 by 100 sticker, the bottom-right corner is 50, 50 from the centre, where the
        // handle is.
        touch(MotionEvent.ACTION_DOWN, cx + 50, cy + 50);
        // A quarter turn: the handle corner goes from bottom-right to bottom-left.
        touch(MotionEvent.ACTION_MOVE, cx - 50, cy + 50);
        assertEquals(cx - 50, sticker.coords[4], 0.5f);
        assertEquals(cy + 50, sticker.coords[5], 0.5f);
        // Both points are about 70.7 from the centre, so the scale stays 1.
        assertEquals(1f, sticker.scale, 0.001f);
        // Pulled out step by step, the scale stops at its last step within 5.
        for (int k = 1; k <= 9; k++) {
            float f = (float) Math.pow(1.25, k);
            // Each move keeps the direction of the turned corner, so only the distance, and with
            // it the scale, changes.
            touch(MotionEvent.ACTION_MOVE, cx - 50 * f, cy + 50 * f);
        }
        // 1.25^7 is about 4.77, within 5, and 1.25^8 is about 5.96, so every later step is
        // refused.
        assertEquals(Math.pow(1.25, 7), sticker.scale, 0.01);
        // The corner's x distance from the centre is 50 × 4.77, about 238.4.
        assertEquals(Math.pow(1.25, 7) * 50, sticker.coords[8] - sticker.coords[4], 0.5);
        // Pushed in, it stops at its last step of at least 0.1.
        for (int k = 1; k <= 12; k++) {
            float f = (float) Math.pow(1.25, -k);
            touch(MotionEvent.ACTION_MOVE, cx - 50 * f, cy + 50 * f);
        }
        // 1.25^-10 is about 0.107, and 1.25^-11 is about 0.086, below 0.1.
        assertEquals(Math.pow(1.25, -10), sticker.scale, 0.001);
    }

    @Test
    public void cancelIconDeletesOnlyWhenPressedAndReleasedOnIt() {
        view.addSticker(bitmap(100, 100));
        ImageOverlay first = top();
        view.addSticker(bitmap(100, 100));
        // This is the newest sticker, and its cancel icon is at this corner.
        float x = top().coords[0];
        float y = top().coords[1];

        touch(MotionEvent.ACTION_DOWN, x, y);
        // Pressed on the icon but released 100, 100 away, so nothing is deleted.
        touch(MotionEvent.ACTION_UP, x + 100, y + 100);
        assertEquals(2, StickerBtn.stickers.size());
        tap(x, y);
        assertEquals(1, StickerBtn.stickers.size());
        assertSame(first, top());
        // The view stays visible while any sticker remains.
        assertEquals(View.VISIBLE, view.getVisibility());
        // Left unselected, its cancel icon is not drawn: a tap there selects it, the next deletes.
        tap(x + 2, y + 2);
        assertEquals(1, StickerBtn.stickers.size());
        assertTrue(first.selected);
        tap(x, y);
        assertTrue(StickerBtn.stickers.isEmpty());
        // With the list empty, the view is hidden.
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void renderOntoDrawsTheFocusedStickerOnACopy() {
        Bitmap red = bitmap(100, 100);
        red.eraseColor(Color.RED);
        view.addSticker(red);
        // The base is as large as the view, so the sticker's centre falls inside it.
        Bitmap base = bitmap(view.getWidth(), view.getHeight());
        Bitmap out = view.renderOnto(base);
        assertNotSame(base, out);
        assertEquals(Color.RED, out.getPixel((int) top().coords[8], (int) top().coords[9]));
    }
}
