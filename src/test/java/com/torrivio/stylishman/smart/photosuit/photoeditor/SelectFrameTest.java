/*
 * Jobs 10-12: frames and backgrounds, own background, compose for the editor (Select_Frame_Activity,
 * SquareCrop_Activity, FramesLoadListener), with the frame and background lists of the content
 * stand-in.
 */
package com.torrivio.stylishman.smart.photosuit.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torrivio.stylishman.smart.photosuit.photoeditor.Common.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;

import app.imagecrop.UiHelper;
import host.Host;

/**
 * Robolectric tests that drive the frame screen, the crop screen and the editor handoff through
 * their views, then check the shown bitmaps and the static UiHelper state they share. Native
 * graphics mode computes real bitmap pixels, which every getPixel comparison here relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectFrameTest {

    /**
     * Red 60x80 bitmap set as UiHelper.placeholderBitmap; tests check it by identity on the face
     * view and by colour in the composed result.
     */
    Bitmap face;

    @Before
    public void setUp() {
        // UiHelper fields are static and outlive a test, so each is reset here: no own background,
        // all three flags off, and identity matrices so translation checks start from zero.
        Host.setUp();
        face = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.RED);
        UiHelper.placeholderBitmap = face;
        UiHelper.logoBitmap = null;
        UiHelper.isEnabled = UiHelper.isLoading = UiHelper.isAnimating = false;
        UiHelper.scaleMatrix = new Matrix();
        UiHelper.rotateMatrix = new Matrix();
    }

    @After
    public void tearDown() {
        // Glide keeps a process-wide singleton; tearing it down keeps one test's loads and caches
        // from reaching the next.
        Glide.tearDown();
    }

    /** Opens the frame screen as the eraser's next does and waits until the first frame and background show. */
    Select_Frame_Activity open() {
        // setup() runs create, start and resume, which starts the frame and background list
        // requests.
        Select_Frame_Activity a = Robolectric.buildActivity(Select_Frame_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Select_Frame_Activity.class)).setup().get();
        // Both images arrive asynchronously; waitFor polls for up to 10000 ms, and the assertion
        // fails the test if they never appear.
        assertTrue(Host.waitFor(() -> a.frameImage.getDrawable() != null && a.backgroundImage.getDrawable() != null, 10000));
        return a;
    }

    static Bitmap shown(ImageView view) {
        // Throws if the view has no drawable or one that is not a BitmapDrawable, so call it only
        // after a load has finished.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The colour of a served image at (x, y). */
    static int served(String path, int x, int y) {
        // Expected colours are read from the resource files themselves, so the tests hold whatever
        // those images contain.
        return BitmapFactory.decodeStream(SelectFrameTest.class.getResourceAsStream("/content/" + path)).getPixel(x, y);
    }

    /** The pixel in a corner of the shown image; 0 while Glide has cleared the view for a new load. */
    static int bottomLeft(ImageView view) {
        // Reads (0, height - 1); callers compare it with a served colour inside waitFor, so the 0
        // during a reload just means poll again.
        return view.getDrawable() == null ? 0 : shown(view).getPixel(0, shown(view).getHeight() - 1);
    }

    static int topLeft(ImageView view) {
        return view.getDrawable() == null ? 0 : shown(view).getPixel(0, 0);
    }

    /** Sends a touch to the composed layout; xy are the pointers' positions. */
    static void touch(View view, int action, float... xy) {
        // Two floats per pointer; an odd trailing value is dropped. Pointer ids equal their index,
        // so the first pair is always pointer 0.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Down and event times are both 0 and precision is 1; the event goes straight to the
        // view's dispatchTouchEvent without passing through a window.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /**
     * The pointer index sits in bits 8 and up of the action, so these are 5 | 256 = 261 and 6 |
     * 256 = 262: the second finger, index 1, going down or up.
     */
    static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    static float[] values(Matrix m) {
        // getValues fills row-major order; index the result with Matrix.MSCALE_X, MTRANS_X and the
        // like.
        float[] v = new float[9];
        m.getValues(v);
        return v;
    }

    /** Lays out a strip, open or not, and returns its tile at position. */
    static RecyclerView.ViewHolder tile(RecyclerView strip, int position) {
        // Measuring and laying out by hand at 480x88 makes the RecyclerView bind its holders even
        // while its strip is hidden; otherwise findViewHolderForAdapterPosition finds nothing.
        strip.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(88, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 480, 88);
        return strip.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void framesAndBackgroundsLoadAndATapShowsOne() {
        Select_Frame_Activity a = open();
        // Both lists come back with three entries from the served content.
        assertEquals(3, a.frameRecycler.getAdapter().getItemCount());
        assertEquals(3, a.bgRecycler.getAdapter().getItemCount());
        // The face view shows the very bitmap placed in UiHelper, not a copy.
        assertSame(face, shown(a.faceImage));
        // Before any tap the frame shows the first suit and the background the first background.
        assertEquals(served("suits/suit_1.png", 0, 639), bottomLeft(a.frameImage));
        assertEquals(served("backgrounds/background_1.png", 0, 0), shown(a.backgroundImage).getPixel(0, 0));
        // A dialog was shown while loading and is no longer showing once both images are up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        a.findViewById(R.id.ic_frames).performClick();
        assertEquals(View.VISIBLE, a.framesListLayout.getVisibility());
        Select_Frame_Activity.ItemViewHolder tile = (Select_Frame_Activity.ItemViewHolder) tile(a.frameRecycler, 1);
        // The tile's thumbnail loads on its own; it counts as loaded when its progress bar is
        // gone.
        assertTrue(Host.waitFor(() -> tile.progressBar.getVisibility() == View.GONE, 10000));
        assertEquals(View.VISIBLE, tile.thumbImage.getVisibility());
        tile.itemView.performClick();
        // Tile 1 holds the second suit: positions are zero-based while the files count from 1.
        assertTrue(Host.waitFor(() -> bottomLeft(a.frameImage) == served("suits/suit_2.png", 0, 639), 10000));

        a.findViewById(R.id.ic_background).performClick();
        // Opening the background strip closes the frame strip, so only one is open at a time.
        assertEquals(View.GONE, a.framesListLayout.getVisibility());
        // Tile 2 likewise maps to background_3.
        tile(a.bgRecycler, 2).itemView.performClick();
        assertTrue(Host.waitFor(() -> topLeft(a.backgroundImage) == served("backgrounds/background_3.png", 0, 0), 10000));
    }

    @Test
    public void withoutNetworkADialogOrToastsSaySo() throws Exception {
        Select_Frame_Activity a = open();
        // The list request fails (nothing answers at the proxy): the progress goes, a toast asks for a connection.
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 takes a free port; closing the socket leaves nothing listening there, so
        // the next list request is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // Built without an intent, a second screen starts its own list request, which now fails.
        Select_Frame_Activity failed = Robolectric.buildActivity(Select_Frame_Activity.class).setup().get();
        // Exactly one toast: the failed request's.
        assertTrue(Host.waitFor(() -> ShadowToast.shownToastCount() == 1, 10000));
        // Restored only after the wait, so the first screen and later tests reach the proxy again.
        System.setProperty("http.proxyPort", port);
        assertEquals("Please Check Internet Connection...", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The failed screen never sets an adapter on its frame strip.
        assertNull(failed.frameRecycler.getAdapter());

        Bitmap frame = shown(a.frameImage);
        Bitmap background = shown(a.backgroundImage);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen counts as offline even though the proxy answers again.
        shadowOf(cm).setActiveNetworkInfo(null);
        tile(a.frameRecycler, 1).itemView.performClick();
        // A tile tap while offline gives a differently worded toast (two dots) and starts no load.
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
        tile(a.bgRecycler, 1).itemView.performClick();
        // Three toasts: the failed request's and one per tapped tile.
        assertEquals(3, ShadowToast.shownToastCount());
        // A second of idle time would let any started load land; the same Bitmap objects must
        // still be shown.
        Host.idle(1000);
        assertSame(frame, shown(a.frameImage));
        assertSame(background, shown(a.backgroundImage));

        // Created while offline, the screen shows a dialog that cannot be cancelled; its positive
        // button finishes the screen.
        Select_Frame_Activity offline = Robolectric.buildActivity(Select_Frame_Activity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        assertTrue(offline.isFinishing());
    }

    @Test
    public void tabsChooseWhichImageTheFingersMove() {
        Select_Frame_Activity a = open();
        // The frame tab is the starting one: frame enabled, face not.
        assertTrue(a.frameImage.isEnabled());
        assertFalse(a.faceImage.isEnabled());
        touch(a.mainLayout, MotionEvent.ACTION_DOWN, 50, 50);
        touch(a.mainLayout, MotionEvent.ACTION_MOVE, 80, 90);
        touch(a.mainLayout, MotionEvent.ACTION_UP, 80, 90);
        // A drag from (50, 50) to (80, 90) moves by (30, 40); the frame's matrix takes the move
        // and UiHelper.rotateMatrix holds the same translation, so that matrix follows the frame.
        assertEquals(30f, values(a.frameImage.getImageMatrix())[Matrix.MTRANS_X], 0.01f);
        assertEquals(40f, values(UiHelper.rotateMatrix)[Matrix.MTRANS_Y], 0.01f);
        // The face, not selected, does not move.
        assertTrue(a.faceImage.getImageMatrix().isIdentity());

        // The face tab swaps which view is enabled and turns its label white.
        a.faceTabText.performClick();
        assertTrue(a.faceImage.isEnabled());
        assertFalse(a.frameImage.isEnabled());
        assertEquals(Color.WHITE, a.faceTabText.getCurrentTextColor());
        touch(a.mainLayout, MotionEvent.ACTION_DOWN, 50, 50);
        touch(a.mainLayout, MotionEvent.ACTION_MOVE, 60, 50);
        touch(a.mainLayout, MotionEvent.ACTION_UP, 60, 50);
        // A 10 px drag now lands in UiHelper.scaleMatrix, the face's matrix, while the frame keeps
        // its 30.
        assertEquals(10f, values(UiHelper.scaleMatrix)[Matrix.MTRANS_X], 0.01f);
        assertEquals(30f, values(a.frameImage.getImageMatrix())[Matrix.MTRANS_X], 0.01f);

        // A second tap on the selected tab does not toggle it off; only the other tab switches
        // back.
        a.faceTabText.performClick();
        assertTrue(a.faceImage.isEnabled());
        a.frameTabText.performClick();
        assertTrue(a.frameImage.isEnabled());
        assertFalse(a.faceImage.isEnabled());
    }

    @Test
    public void pinchAboveTenPixelsAndRotationAreKeptBetweenGestures() {
        Select_Frame_Activity a = open();
        // The same three gestures run on each tab: the face saves into scaleMatrix, the frame into
        // rotateMatrix, both identity at the start.
        for (View tab : new View[]{a.faceTabText, a.frameTabText}) {
            tab.performClick();
            Matrix saved = tab == a.faceTabText ? UiHelper.scaleMatrix : UiHelper.rotateMatrix;
            // Spread 40 -> 80: twice the size about the midpoint (120, 100).
            touch(a.mainLayout, MotionEvent.ACTION_DOWN, 100, 100);
            touch(a.mainLayout, SECOND_DOWN, 100, 100, 140, 100);
            touch(a.mainLayout, MotionEvent.ACTION_MOVE, 100, 100, 180, 100);
            touch(a.mainLayout, SECOND_UP, 100, 100, 180, 100);
            touch(a.mainLayout, MotionEvent.ACTION_UP, 100, 100);
            float[] v = values(saved);
            assertEquals(2f, v[Matrix.MSCALE_X], 0.01f);
            // Scaling by 2 about x = 120 maps x to 2x - 120, hence the translation of -120.
            assertEquals(-120f, v[Matrix.MTRANS_X], 0.01f);

            // Fingers 5 px apart: no pinch, the gesture drags from the kept matrix.
            touch(a.mainLayout, MotionEvent.ACTION_DOWN, 100, 100);
            touch(a.mainLayout, SECOND_DOWN, 100, 100, 105, 100);
            touch(a.mainLayout, MotionEvent.ACTION_MOVE, 110, 100, 200, 100);
            touch(a.mainLayout, SECOND_UP, 110, 100, 200, 100);
            v = values(saved);
            assertEquals(2f, v[Matrix.MSCALE_X], 0.01f);
            // The first finger moves 10 px (100 to 110), taking the translation from -120 to -110
            // with the scale of 2 kept; the second finger's jump changes nothing.
            assertEquals(-110f, v[Matrix.MTRANS_X], 0.01f);

            // A quarter turn of the fingers at the same spread turns the kept, doubled image.
            touch(a.mainLayout, MotionEvent.ACTION_DOWN, 100, 100);
            touch(a.mainLayout, SECOND_DOWN, 100, 100, 140, 100);
            touch(a.mainLayout, MotionEvent.ACTION_MOVE, 100, 100, 100, 140);
            touch(a.mainLayout, SECOND_UP, 100, 100, 100, 140);
            v = values(saved);
            // The finger vector turns from (40, 0) to (0, 40): scale 2 at 90 degrees gives a
            // cosine term of 0 and a sine term of 2; the skew's sign follows the turn direction,
            // so only its size is checked.
            assertEquals(0f, v[Matrix.MSCALE_X], 0.01f);
            assertEquals(2f, Math.abs(v[Matrix.MSKEW_Y]), 0.01f);
        }
        // Both flags were false after setUp; the pinches leave them set.
        assertTrue(UiHelper.isLoading && UiHelper.isAnimating);
    }

    /** Picks the given image in the gallery the frame screen opens; returns the crop screen's intent. */
    Intent pick(Select_Frame_Activity a, File jpeg) {
        // The gallery icon starts an ACTION_PICK for a result; the test answers it with the file's
        // Uri as a gallery would.
        a.galleryIcon.performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        // On a picked image the frame screen finishes itself and opens the crop screen.
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity();
    }

    File photo(int orientation) throws Exception {
        // 300 wide and 600 high, so a 90-degree EXIF turn makes it 600x300 upright.
        Bitmap bitmap = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        // Always the same cache file; each call overwrites it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The orientation is written into the saved JPEG afterwards, so the screen can only learn
        // it from the file's EXIF.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    @Test
    public void ownBackgroundIsCroppedAtNineBySixteenAndShown() throws Exception {
        Intent crop = pick(open(), photo(ExifInterface.ORIENTATION_ROTATE_90));
        // The pick opens SquareCrop_Activity and has already put the turned, reduced image in
        // UiHelper.logoBitmap.
        assertEquals(SquareCrop_Activity.class.getName(), crop.getComponent().getClassName());
        // Sampled down 3x and turned upright: 600x300 -> 200x100.
        assertEquals(200, UiHelper.logoBitmap.getWidth());
        assertEquals(100, UiHelper.logoBitmap.getHeight());

        SquareCrop_Activity square = Robolectric.buildActivity(SquareCrop_Activity.class, crop).setup().get();
        // Next replaces logoBitmap with the crop and sets isEnabled.
        square.nextButton.performClick();
        assertTrue(UiHelper.isEnabled);
        Bitmap cropped = UiHelper.logoBitmap;
        // A 9:16 crop at the full 100 px height is 100 * 9 / 16 = 56.25, so 56 wide.
        assertEquals(56, cropped.getWidth());
        assertEquals(100, cropped.getHeight());

        Intent back = shadowOf(square).getNextStartedActivity();
        // The crop screen's next intent reopens the frame screen.
        Select_Frame_Activity a = Robolectric.buildActivity(Select_Frame_Activity.class, back).setup().get();
        assertTrue(Host.waitFor(() -> a.frameImage.getDrawable() != null, 10000));
        // The cropped bitmap is shown as the background directly, so only the frame needs waiting
        // for; isEnabled is cleared once used.
        assertSame(cropped, shown(a.backgroundImage));
        assertFalse(UiHelper.isEnabled);
    }

    @Test
    public void backFromTheCropKeepsTheEarlierBackgroundAndPlacement() throws Exception {
        Select_Frame_Activity a = open();
        // A 20 px drag of the frame before picking.
        touch(a.mainLayout, MotionEvent.ACTION_DOWN, 50, 50);
        touch(a.mainLayout, MotionEvent.ACTION_MOVE, 70, 50);
        touch(a.mainLayout, MotionEvent.ACTION_UP, 70, 50);
        SquareCrop_Activity square = Robolectric.buildActivity(SquareCrop_Activity.class,
                pick(a, photo(ExifInterface.ORIENTATION_NORMAL))).setup().get();
        square.backButton.performClick();
        // Back from the crop leaves isEnabled off, so the reopened screen does not use the picked
        // image.
        assertFalse(UiHelper.isEnabled);

        Select_Frame_Activity again = Robolectric.buildActivity(Select_Frame_Activity.class,
                shadowOf(square).getNextStartedActivity()).setup().get();
        assertTrue(Host.waitFor(() -> again.backgroundImage.getDrawable() != null, 10000));
        // It loads the first served background again.
        assertEquals(served("backgrounds/background_1.png", 0, 0), shown(again.backgroundImage).getPixel(0, 0));
        // The frame's 20 px translation survives into the new screen.
        assertEquals(20f, values(again.frameImage.getImageMatrix())[Matrix.MTRANS_X], 0.01f);
        // A tap on the restored frame leaves it where it was.
        touch(again.mainLayout, MotionEvent.ACTION_DOWN, 50, 50);
        touch(again.mainLayout, MotionEvent.ACTION_UP, 50, 50);
        assertEquals(20f, values(UiHelper.rotateMatrix)[Matrix.MTRANS_X], 0.01f);
    }

    /** The media store: its row names the file at path; like a device's, a closed cursor cannot be requeried. */
    public static class Media extends ContentProvider {
        static final Uri PICKED = Uri.parse("content://media/external/images/media/1");
        /**
         * Static, so the test sets it before the screen queries; each query's single row carries
         * its value.
         */
        static String path;

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] columns, String s, String[] a, String order) {
            MatrixCursor cursor = new MatrixCursor(columns) {
                // Once closed the cursor refuses requery, which is how restart catches a cursor
                // closed while still managed.
                public boolean requery() { return !isClosed() && super.requery(); }
            };
            // addRow needs as many values as columns, so only a one-column projection works; any
            // other throws IllegalArgumentException.
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aFailedPickLeavesNoCursorTheRestartCannotRequery() {
        // Registers Media under the authority "media", the one PICKED names.
        Robolectric.buildContentProvider(Media.class).create("media");
        // A path to no existing file, so the pick cannot be loaded.
        Media.path = "/sdcard/gone.jpg";
        Select_Frame_Activity a = Robolectric.buildActivity(Select_Frame_Activity.class).setup().get();
        // The result is delivered directly, skipping the gallery.
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Media.PICKED));
        // A failed pick keeps the frame screen open instead of moving to the crop.
        assertFalse(a.isFinishing());
        restart(a);
    }

    /** What a device's restart does and the host skips: requery each cursor the activity manages. */
    static void restart(Activity a) {
        // A cursor the screen closed but left managed returns false here and fails the test.
        for (Cursor managed : shadowOf(a).getManagedCursors()) {
            assertTrue("managed cursor cannot be requeried", managed.requery());
        }
    }

    @Test
    public void backClosesAnOpenStripFirst() {
        Select_Frame_Activity a = open();
        // Opening the background strip raises its icon to full alpha.
        a.backgroundIcon.performClick();
        assertEquals(View.VISIBLE, a.bgListLayout.getVisibility());
        assertEquals(1f, a.backgroundIcon.getAlpha(), 0f);
        // The first back only closes the open strip and dims the icon to 0.7, starting nothing.
        a.backButton.performClick();
        assertEquals(View.GONE, a.bgListLayout.getVisibility());
        assertEquals(0.7f, a.backgroundIcon.getAlpha(), 0f);
        assertNull(shadowOf(a).getNextStartedActivity());

        // With no strip open, back returns to the eraser screen and finishes this one.
        a.backButton.performClick();
        assertEquals(Erase_Photo_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void nextHandsTheComposedScreenToTheEditor() {
        Select_Frame_Activity a = open();
        // The drag moves the frame 100 px up.
        touch(a.mainLayout, MotionEvent.ACTION_DOWN, 100, 200);
        touch(a.mainLayout, MotionEvent.ACTION_MOVE, 100, 100);
        touch(a.mainLayout, MotionEvent.ACTION_UP, 100, 100);
        a.nextButton.performClick();
        // Next stores the composed bitmap in the Global application object.
        Bitmap composed = ((Global) a.getApplication()).getBitmap();
        int w = a.mainLayout.getWidth(), h = a.mainLayout.getHeight();
        // It is as wide as the layout that holds the images.
        assertEquals(w, composed.getWidth());
        // The red face covers the top-left corner, the first background the top-right.
        assertEquals(Color.RED, composed.getPixel(5, 5));
        assertEquals(served("backgrounds/background_1.png", 0, 0), composed.getPixel(w - 5, 5));
        // The frame, moved 100 px up, ends at the bottom edge with its row h - 1 + 100.
        assertEquals(shown(a.frameImage).getPixel(w / 2, h + 99), composed.getPixel(w / 2, h - 1));

        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        // The editor opened with the next intent previews the same bitmap object taken from
        // Global.
        ImageEditor_Activity editor = Robolectric.buildActivity(ImageEditor_Activity.class, next).setup().get();
        assertSame(composed, shown(editor.previewImage));
    }
}
