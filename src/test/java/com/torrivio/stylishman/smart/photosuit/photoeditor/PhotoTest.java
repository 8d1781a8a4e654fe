/*
 * Jobs 6 and 7: a photo taken with the camera or picked from the gallery opens upright in the free
 * crop. The test plays the camera app (it writes a JPEG into the offered FileProvider uri) and the
 * picker (it returns a file's uri).
 */
package com.torrivio.stylishman.smart.photosuit.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import com.torrivio.stylishman.smart.photosuit.photoeditor.Common.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import app.imagecrop.UiHelper;
import host.Host;

/**
 * Runs under Robolectric with native graphics, so the bitmaps below are really drawn, compressed
 * to JPEG, decoded and read pixel by pixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    /**
     * Kept so a test can recreate the activity; main then has to be re-read from it.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void setUp() {
        Host.setUp();
        // These statics outlive a single test, so they are cleared here; otherwise a bitmap or
        // target left by an earlier test could satisfy this test's assertions or its assertNull
        // checks.
        UiHelper.cachedBitmap = null;
        Global.sourceActivity = null;
        Global.targetActivityClass = null;
        // setup() takes the activity through create, start and resume, so its views exist before a
        // test clicks them.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** A w x h JPEG, red in its top-left quarter and blue elsewhere, with the EXIF orientation (0: none). */
    static File jpeg(File file, int w, int h, int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The red rectangle covers x below w/2 and y below h/2; for 800x600 that is x 0 to 400 and
        // y 0 to 300.
        new Canvas(bitmap).drawRect(0, 0, w / 2f, h / 2f, red);
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 is lossy, which is why redCorner tests for a red channel above
            // 200 rather than for exact colours.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The orientation tag is added after compressing because Bitmap.compress writes none;
        // saveAttributes rewrites the file in place, and 0 writes no tag at all.
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file;
    }

    /** The quarter turns clockwise the red corner has moved by: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left. */
    static int redCorner(Bitmap b) {
        // Each corner is sampled one eighth of a side in from the edges, well clear of the quarter
        // boundary and of JPEG edge blur; for 400x300, l=50, r=349, t=37, d=262.
        int l = b.getWidth() / 8, r = b.getWidth() - 1 - l, t = b.getHeight() / 8, d = b.getHeight() - 1 - t;
        // The order of the four points matches the quarter-turn numbering, so the index of the red
        // one is the turn count.
        int[][] corners = {{l, t}, {r, t}, {r, d}, {l, d}};
        for (int i = 0; i < 4; i++) {
            if (Color.red(b.getPixel(corners[i][0], corners[i][1])) > 200) {
                return i;
            }
        }
        // -1 means no sampled corner is red, which fails any assertion against 0 to 3.
        return -1;
    }

    /** Taps start and one of the source dialog's images; returns the intent started for a result. */
    ShadowActivity.IntentForResult choose(int imageId) {
        // The start button opens the source dialog, and the latest dialog is assumed to be that
        // one.
        main.findViewById(R.id.linear_start).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(imageId).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Clearing the queue matters: nextScreen then sees only the screen started after the
        // result comes back, not the camera or picker intent.
        shadowOf(main).clearNextStartedActivities();
        return started;
    }

    Intent nextScreen(Class<?> expected) {
        // If nothing was started, next is null and the component lookup throws, so this also
        // asserts that some screen opened.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void takenPhotoOpensUprightAt400PxWideInFreeCrop() throws Exception {
        // Registers a fake camera for ACTION_IMAGE_CAPTURE, so a package manager query for an
        // image-capture activity finds one.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        ShadowActivity.IntentForResult capture = choose(R.id.img_camera);
        // Request code 0 is the camera and 1 the gallery; the later tests call onActivityResult
        // directly with these codes.
        assertEquals(0, capture.requestCode);
        // The test acts as the camera here: it writes the JPEG bytes through the EXTRA_OUTPUT uri,
        // as a real camera app would.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // EXIF orientation 6 asks for a 90-degree clockwise turn.
        File shot = jpeg(File.createTempFile("shot", ".jpg"), 800, 600, 6);
        try (OutputStream out = main.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(shot.toPath()));
        }
        // Equal lengths show that the bytes written through the uri reached the file at
        // main.imagePath.
        assertEquals(shot.length(), new File(main.imagePath).length());

        // The data is null, as when a camera app has written to EXTRA_OUTPUT, so the photo must be
        // read from main.imagePath.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent next = nextScreen(Free_Crop_Activity.class);
        assertTrue(main.isFinishing());
        // 800x600 scaled to 400x300, then turned 90 degrees.
        assertEquals(300, UiHelper.cachedBitmap.getWidth());
        assertEquals(400, UiHelper.cachedBitmap.getHeight());
        // A single clockwise quarter turn moves the red top-left quarter to the top-right.
        assertEquals(1, redCorner(UiHelper.cachedBitmap));
        Free_Crop_Activity crop = Robolectric.buildActivity(Free_Crop_Activity.class, next).setup().get();
        // The crop screen shows the same upright image it was handed.
        assertEquals(1, redCorner(crop.image));
    }

    @Test
    public void pickedPhotoOpensUprightAndSampledDownInFreeCrop() throws Exception {
        ShadowActivity.IntentForResult pick = choose(R.id.img_gallery);
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Choosing a source closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // 600x900 with orientation 3 (180 degrees): the expected result is 200x300, a third of
        // each side, not swapped, with red bottom-right.
        File picked = jpeg(new File(Environment.getExternalStorageDirectory(), "picked.jpg"), 600, 900, 3);

        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent next = nextScreen(Free_Crop_Activity.class);
        assertEquals(200, UiHelper.cachedBitmap.getWidth());
        assertEquals(300, UiHelper.cachedBitmap.getHeight());
        assertEquals(2, redCorner(UiHelper.cachedBitmap));
        Free_Crop_Activity crop = Robolectric.buildActivity(Free_Crop_Activity.class, next).setup().get();
        assertEquals(2, redCorner(crop.image));
    }

    @Test
    public void exifOrientationTurnsCameraAndGalleryImages() throws Exception {
        // EXIF orientation -> clockwise quarter turns; any other value leaves the image as it is.
        int[][] cases = {{3, 2}, {6, 1}, {8, 3}, {2, 0}, {0, 0}};
        for (int[] c : cases) {
            // Camera: an 80x40 photo comes out 400 px wide, keeping its 2:1 ratio, before turning.
            jpeg(MainActivity.getImageFileFor(main), 80, 40, c[0]);
            main.onActivityResult(0, Activity.RESULT_OK, null);
            Bitmap photo = UiHelper.cachedBitmap;
            // Odd turns swap the sides; for {6, 1}, 80x40 scales to 400x200, then turns to
            // 200x400.
            assertEquals("camera " + c[0], c[1] % 2 == 0 ? 400 : 200, photo.getWidth());
            assertEquals("camera " + c[0], c[1] % 2 == 0 ? 200 : 400, photo.getHeight());
            assertEquals("camera " + c[0], c[1], redCorner(photo));

            // Gallery: a 90x60 image decodes at a third of each side.
            File file = jpeg(new File(Environment.getExternalStorageDirectory(), "g" + c[0] + ".jpg"), 90, 60, c[0]);
            main.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            photo = UiHelper.cachedBitmap;
            // 90x60 becomes 30x20, or 20 wide after an odd turn; only the width and the red corner
            // are checked.
            assertEquals("gallery " + c[0], c[1] % 2 == 0 ? 30 : 20, photo.getWidth());
            assertEquals("gallery " + c[0], c[1], redCorner(photo));
        }
    }

    @Test
    public void cancelledOrEmptyResultsStayOnMain() throws Exception {
        // A readable camera file exists, so only RESULT_CANCELED keeps it from loading.
        jpeg(MainActivity.getImageFileFor(main), 80, 40, 0);
        main.onActivityResult(0, Activity.RESULT_CANCELED, null);
        main.onActivityResult(1, Activity.RESULT_CANCELED, null);
        // An OK gallery result with no data uri must also be ignored.
        main.onActivityResult(1, Activity.RESULT_OK, new Intent());
        assertNull(UiHelper.cachedBitmap);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void photoTakenWhileMainWasRecreatedStillOpensInFreeCrop() throws Exception {
        // The file is prepared before recreation, so the new instance must still find the camera
        // file path after its state is rebuilt.
        jpeg(MainActivity.getImageFileFor(main), 80, 40, 0);
        main = controller.recreate().get();
        main.onActivityResult(0, Activity.RESULT_OK, null);
        nextScreen(Free_Crop_Activity.class);
        assertEquals(400, UiHelper.cachedBitmap.getWidth());
    }

    @Test
    public void aPhotoThatCannotBeReadIsReportedAndMainStaysUsable() throws Exception {
        // Registers SelectFrameTest.Media under the "media" authority; its path points to a file
        // that does not exist, so the picked uri cannot be decoded.
        Robolectric.buildContentProvider(SelectFrameTest.Media.class).create("media");
        SelectFrameTest.Media.path = "/sdcard/gone.jpg";
        main.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(SelectFrameTest.Media.PICKED));
        assertEquals("Unable to load image", ShadowToast.getTextOfLatestToast());
        // No JPEG is written to this file, so the camera result also fails to load and shows a
        // second toast.
        MainActivity.getImageFileFor(main);
        main.onActivityResult(0, Activity.RESULT_OK, null);
        assertEquals(2, ShadowToast.shownToastCount());
        // Neither failure opens another screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        SelectFrameTest.restart(main);
    }
}
