/*
 * The editor's jobs as a user runs them (jobs 13-18): ImageEditor_Activity opened with a photo in
 * Global, its lists read from the tables the real catalogue download fills from the content
 * stand-in, and the stickers downloaded from it when tapped.
 */
package com.torrivio.stylishman.smart.photosuit.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.imagecrop.ImageDatabaseHelper;
import app.imagecrop.ImageMath;
import app.imagecrop.ImageOverlay;

import com.torrivio.stylishman.smart.photosuit.photoeditor.Common.Global;
import com.torrivio.stylishman.smart.photosuit.photoeditor.Common.StickerBtn;

import editor.stickers.StickerDownloadTask;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Each test starts from a fresh ImageEditor_Activity and drives it through its views. The
 * assertions read static fields such as StickerBtn.stickers, StickerBtn.bitmapHistory and the
 * activity's static layouts. These are shared by every activity instance, so setUp resets what it
 * can before building a new editor. Native graphics mode gives the bitmaps real pixels, which the
 * colour and JPEG checks need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    Global app;
    /**
     * Built last in setUp, after the tables are filled, so its panels list what the download
     * stored.
     */
    ImageEditor_Activity editor;

    @Before
    public void setUp() {
        Host.setUp();
        // These statics outlive the previous test's activity; -1 and null put selection and anchor
        // back to their empty state.
        ImageEditor_Activity.selectedStickerIndex = -1;
        ImageMath.anchorPoint = null;
        app = (Global) RuntimeEnvironment.getApplication();
        new StickerDownloadTask(app).execute();
        ImageDatabaseHelper db = new ImageDatabaseHelper(app);
        // The counts (3 hairstyles, 2 of each other type, 3 stickers) are the sizes the grid and
        // panel checks below rely on. The 20000 is the limit passed to Host.waitFor, and
        // assertTrue fails the setup if the tables are not filled within it.
        assertTrue(Host.waitFor(() -> db.getHairstyles().size() == 3 && db.getMustaches().size() == 2
                && db.getBeards().size() == 2 && db.getTattoos().size() == 2 && db.getGoggles().size() == 2
                && db.getCaps().size() == 2 && db.getStickers().size() == 3, 20000));
        // A plain blue 300x400 photo, so the saved JPEG's top edge can be checked against
        // Color.BLUE.
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        app.setBitmap(photo);
        // setup() runs the activity through create, start and resume, so its views exist before
        // the first click.
        editor = Robolectric.buildActivity(ImageEditor_Activity.class).setup().get();
    }

    static void click(View view) {
        // performClick returns true only when a click listener ran, so a tap on a view with no
        // listener fails here instead of passing silently.
        assertTrue(view.performClick());
        Host.idle(500);
    }

    /** The view that takes the tap in a list's row (scrolled into view first). */
    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position with no laid-out holder, so
        // the row is scrolled in and laid out first.
        list.scrollToPosition(position);
        Host.idle(100);
        return clickable(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Depth-first search returning the view itself or its first descendant with a click listener,
     * or null when none has one.
     */
    static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens a panel, taps one of its lists and one item of the grid that list fills. */
    void addFromPanel(View selector, RecyclerView panelList, int list, int item) {
        // The order matters: the selector opens the panel, the row fills gridView, then the grid
        // child (counted among laid-out children, not adapter positions) adds the sticker.
        click(selector);
        click(row(panelList, list));
        click(editor.gridView.getChildAt(item));
    }

    @Test
    public void stickerPanelAddsAndTintsHairstyle() {
        click(editor.hairstyleSelector);
        assertEquals(View.VISIBLE, ImageEditor_Activity.addHairstyleLayout.getVisibility());
        click(row(editor.hairstyleRecycler, 0));
        assertEquals(View.VISIBLE, editor.gridView.getVisibility());
        // Three cells, one per hairstyle stored in setUp.
        assertEquals(3, editor.gridView.getAdapter().getCount());
        click(editor.gridView.getChildAt(1));

        assertEquals(1, StickerBtn.stickers.size());
        assertEquals(200, StickerBtn.stickers.get(0).bitmap.getWidth());
        // A hairstyle can be tinted, so adding it shows the colour strip.
        assertEquals(View.VISIBLE, ImageEditor_Activity.stickerFilterLayout.getVisibility());
        click(row(ImageEditor_Activity.stickRecycler, 1));
        // Row 1 of the strip maps to colorValues[1], and the sticker's first opaque pixel takes
        // that exact colour.
        assertEquals(ImageEditor_Activity.colorValues[1], opaque(StickerBtn.stickers.get(0).bitmap));
    }

    @Test
    public void stickerIsDraggedRotatedAndDeleted() {
        click(editor.emojiSelector);
        click(row(editor.emojiRecycler, 0));
        ImageOverlay heart = StickerBtn.stickers.get(0);
        // The test treats coords[8] and coords[9] as the sticker's centre; the drag check below
        // confirms that coords[8] moves with the finger.
        float cx = heart.coords[8];
        float cy = heart.coords[9];

        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_MOVE, cx + 30, cy + 20);
        touch(MotionEvent.ACTION_UP, cx + 30, cy + 20);
        assertTrue(heart.selected);
        // A press on the centre and a move of (30, 20) shift the centre x by exactly 30.
        assertEquals(cx + 30, heart.coords[8], 0.01f);
        // The corner handle turns the sticker a quarter and doubles its size.
        float hx = heart.coords[4];
        float hy = heart.coords[5];
        touch(MotionEvent.ACTION_DOWN, hx, hy);
        // The target is the handle's offset from the centre (dx, dy), turned a quarter to (-dy,
        // dx) and doubled. For example, a handle at (+100, +100) from the centre gives a target at
        // (-200, +200).
        touch(MotionEvent.ACTION_MOVE, heart.coords[8] - 2 * (hy - heart.coords[9]), heart.coords[9] + 2 * (hx - heart.coords[8]));
        touch(MotionEvent.ACTION_UP, 0, 0);
        assertEquals(2f, heart.scale, 0.01f);
        // After the quarter turn at scale 2, corner 0 sits 200 px right of the centre.
        assertEquals(heart.coords[0], heart.coords[8] + 200, 0.5f);
        touch(MotionEvent.ACTION_DOWN, heart.coords[0], heart.coords[1]);
        touch(MotionEvent.ACTION_UP, heart.coords[0], heart.coords[1]);
        // A tap on corner 0 removes the sticker, and with none left the sticker view is hidden.
        assertTrue(StickerBtn.stickers.isEmpty());
        assertEquals(View.GONE, ImageEditor_Activity.stickerView.getVisibility());
    }

    @Test
    public void deletingATintableStickerLeavesTheOneBelowWhole() {
        addFromPanel(editor.tattooSelector, editor.tattooRecycler, 0, 0);
        ImageOverlay tattoo = StickerBtn.stickers.get(0);
        addFromPanel(editor.hairstyleSelector, editor.hairstyleRecycler, 1, 0);
        ImageOverlay mustache = StickerBtn.stickers.get(1);
        touch(MotionEvent.ACTION_DOWN, mustache.coords[0], mustache.coords[1]);
        touch(MotionEvent.ACTION_UP, mustache.coords[0], mustache.coords[1]);
        // Deleting the tintable mustache also empties bitmapHistory, where its untinted original
        // was kept.
        assertTrue(StickerBtn.bitmapHistory.isEmpty());
        // A tap on the tattoo's corner, where no cancel icon is drawn, selects it.
        touch(MotionEvent.ACTION_DOWN, tattoo.coords[0] + 2, tattoo.coords[1] + 2);
        touch(MotionEvent.ACTION_UP, tattoo.coords[0] + 2, tattoo.coords[1] + 2);
        // Only the tattoo is left, and it is the same object.
        assertEquals(List.of(tattoo), StickerBtn.stickers);
        assertTrue(tattoo.selected);
    }

    @Test
    public void stickerDownloadGivesUpOnAStalledServer() throws Exception {
        // Port 0 takes any free port on loopback. The socket never accepts or replies, so a
        // connection can open but no data ever arrives.
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            FutureTask<Bitmap> download = new FutureTask<>(() ->
                    ImageEditor_Activity.downloadBitmap("http://127.0.0.1:" + stalled.getLocalPort() + "/cap.png"));
            Thread thread = new Thread(download);
            // A daemon thread cannot keep the JVM alive if the download hangs.
            thread.setDaemon(true);
            thread.start();
            // get throws TimeoutException after 15 s, so the test passes only if downloadBitmap
            // gives up by itself and returns null.
            assertNull(download.get(15, TimeUnit.SECONDS));
        }
    }

    /** Feeds one touch event to the sticker view, then draws it as the next frame would. */
    static void touch(int action, float x, float y) {
        StickerBtn view = ImageEditor_Activity.stickerView;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // Bitmap.createBitmap throws on zero width or height, so the sticker view must already be
        // laid out.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void textIsAddedWithChosenFontAndColour() {
        click(editor.textSelector);
        assertEquals(View.VISIBLE, ImageEditor_Activity.addTextLayout.getVisibility());
        ImageEditor_Activity.textInput.setText("Hello");
        click(row(editor.fontRecycler, 2));
        click(editor.colorButton);
        // The dialog's content view holds the rows of swatches.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Child 1 of the first row is the swatch checked against colorValues[1] below.
        click(((ViewGroup) swatches.getChildAt(0)).getChildAt(1));
        click(editor.doneButton);
        Host.idle(1000);

        assertEquals(1, StickerBtn.stickers.size());
        TextView text = editor.overlayText;
        // The entered word comes back padded with one space on each side.
        assertEquals(" Hello ", text.getText().toString());
        assertEquals(ImageEditor_Activity.colorValues[1], text.getCurrentTextColor());
        assertEquals(2, app.getRotation());
        Paint font = new Paint();
        font.setTextSize(text.getTextSize());
        font.setTypeface(Typeface.createFromAsset(app.getAssets(), editor.fontNames[2]));
        // The width of "Hello" must match a Paint using fontNames[2] at the same text size, within
        // 0.01.
        assertEquals(font.measureText("Hello"), text.getPaint().measureText("Hello"), 0.01f);
        font.setTypeface(Typeface.createFromAsset(app.getAssets(), editor.fontNames[0]));
        // Against fontNames[0] it must differ by more than 1, so the chosen font, not the first
        // one, is in use.
        assertNotEquals(font.measureText("Hello"), text.getPaint().measureText("Hello"), 1f);
        assertEquals(View.GONE, ImageEditor_Activity.addTextLayout.getVisibility());
    }

    @Test
    public void emptyOrBlankTextIsRefused() {
        click(editor.textSelector);
        for (String input : new String[] {"", "   "}) {
            ImageEditor_Activity.textInput.setText(input);
            click(editor.doneButton);
            Host.idle(1500);
            assertEquals("Please enter Text", ShadowToast.getTextOfLatestToast());
            // The reset makes the second input's check read its own toast, not the one left by the
            // first.
            ShadowToast.reset();
        }
        // Neither refused input added a view to textFrame.
        assertEquals(0, editor.textFrame.getChildCount());
        assertTrue(StickerBtn.stickers.isEmpty());
    }

    @Test
    public void saveWritesJpegAndOpensSavedImage() throws Exception {
        click(editor.emojiSelector);
        click(row(editor.emojiRecycler, 0));
        ImageOverlay heart = StickerBtn.stickers.get(0);
        click(editor.findViewById(R.id.save_btn));

        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // One file, named IMG_ followed by digits and .jpg.
        assertTrue(saved[0].getName().matches("IMG_\\d+\\.jpg"));
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(SavedImage_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), next.getStringExtra("imageSaveLocation"));
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        Bitmap jpeg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The JPEG has the width of mainFrame.
        assertEquals(editor.mainFrame.getWidth(), jpeg.getWidth());
        // The photo (blue) with the sticker where it was placed.
        assertNear(Color.BLUE, jpeg.getPixel(jpeg.getWidth() / 2, 10));
        // The heart's bitmap pixel at (100, 100) must appear where its centre was placed.
        assertNear(heart.bitmap.getPixel(100, 100), jpeg.getPixel((int) heart.coords[8], (int) heart.coords[9]));
    }

    static void assertNear(int expected, int actual) {
        // Shifts 0, 8 and 16 compare the blue, green and red bytes, each within 24, and alpha is
        // never compared. This lets JPEG rounding pass: 0xFF0000FF against 0xFF0A05F0 differs by
        // 15, 5 and 10.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xff, (actual >> shift) & 0xff, 24);
        }
    }

    @Test
    public void discardReturnsToMain() {
        click(editor.backBtn);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's view has the message as its first child.
        TextView message = (TextView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        assertEquals("Are you sure you want to discard?", message.getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Confirming discard both opens MainActivity and finishes the editor.
        assertTrue(editor.isFinishing());
    }

    /** The folder of the content stand-in the grid lists, its size, and whether taps tint. */
    String grid() {
        List<ImageDatabaseHelper.ImageRecord> items = editor.stickerGridAdapter.itemList;
        // Takes the path segment after /files/. For example, .../files/hairstyle/h1.png gives
        // hairstyle; a url without that pattern is returned whole.
        String folder = items.get(0).url.replaceAll(".*/files/([^/]+)/.*", "$1");
        for (ImageDatabaseHelper.ImageRecord item : items) {
            assertTrue(item.url, item.url.contains("/files/" + folder + "/"));
        }
        // For example, "hairstyle 3 tint" when filterMode is on, or "cap 2" when it is off.
        return folder + " " + items.size() + (ImageEditor_Activity.filterMode ? " tint" : "");
    }

    @Test
    public void eachPanelListsItsOwnTable() {
        click(editor.capSelector);
        // The cap selector fills the grid at once, with no list row to tap.
        assertEquals(View.VISIBLE, editor.gridView.getVisibility());
        assertEquals("cap 2", grid());
        click(editor.hairstyleSelector);
        // Hairstyle panel rows 0 to 2, in order; each turns tinting on.
        String[] hair = {"hairstyle 3 tint", "mustache 2 tint", "beard 2 tint"};
        for (int i = 0; i < hair.length; i++) {
            click(row(editor.hairstyleRecycler, i));
            assertEquals(hair[i], grid());
        }
        click(editor.tattooSelector);
        // The tattoo panel's two rows leave tinting off.
        String[] tattoo = {"tatto 2", "gogales 2"};
        for (int i = 0; i < tattoo.length; i++) {
            click(row(editor.tattooRecycler, i));
            assertEquals(tattoo[i], grid());
        }
        assertEquals(3, editor.emojiAdapter.getItemCount());
        // The emoji list is filled from the sticker table; its third item is sticker_3.png.
        assertTrue(editor.emojiAdapter.arrayList.get(2).url.endsWith("/files/sticker/sticker_3.png"));
    }

    /** The colour of a sticker bitmap's first fully opaque pixel. */
    static int opaque(Bitmap bitmap) {
        // Scans row by row: i % width is the column and i / width the row. A bitmap with no fully
        // opaque pixel lets the row pass the height, and getPixel then throws.
        for (int i = 0; ; i++) {
            int pixel = bitmap.getPixel(i % bitmap.getWidth(), i / bitmap.getWidth());
            if (Color.alpha(pixel) == 0xff) {
                return pixel;
            }
        }
    }

    @Test
    public void colourStripTintsOnlyTintableStickersFromTheirOriginal() {
        addFromPanel(editor.tattooSelector, editor.tattooRecycler, 0, 0);
        ImageOverlay tattoo = StickerBtn.stickers.get(0);
        // A tattoo cannot be tinted, so the strip stays hidden.
        assertEquals(View.GONE, ImageEditor_Activity.stickerFilterLayout.getVisibility());
        addFromPanel(editor.hairstyleSelector, editor.hairstyleRecycler, 1, 0);
        ImageOverlay mustache = StickerBtn.stickers.get(1);
        // The first history entry is the mustache's untinted copy, since the tattoo added none.
        Bitmap original = StickerBtn.bitmapHistory.get(0);
        int colour = opaque(original);
        assertEquals(View.VISIBLE, ImageEditor_Activity.stickerFilterLayout.getVisibility());

        click(row(ImageEditor_Activity.stickRecycler, 2));
        click(row(ImageEditor_Activity.stickRecycler, 3));
        assertEquals(ImageEditor_Activity.colorValues[3], opaque(mustache.bitmap));
        // Two tints in a row leave the mustache at the last colour and the kept original
        // unchanged, so the tint is not applied on top of the first.
        assertEquals(colour, opaque(original));
        // Selecting the tattoo hides the strip; selecting the tinted mustache shows it again.
        float cx = mustache.coords[8];
        float cy = mustache.coords[9];
        // A press 80 px below the mustache's centre lands on the tattoo, and the strip hides on
        // the press alone.
        touch(MotionEvent.ACTION_DOWN, cx, cy + 80);
        assertTrue(tattoo.selected);
        assertEquals(View.GONE, ImageEditor_Activity.stickerFilterLayout.getVisibility());
        // The tattoo is dragged 150 px lower before the next tap on the mustache's centre.
        touch(MotionEvent.ACTION_MOVE, cx, cy + 230);
        touch(MotionEvent.ACTION_UP, cx, cy + 230);
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        assertTrue(mustache.selected);
        // Selecting the tinted mustache shows the strip again.
        assertEquals(View.VISIBLE, ImageEditor_Activity.stickerFilterLayout.getVisibility());
    }
}
