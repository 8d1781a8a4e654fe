/*
 * Drives Splash_Activity through its timed hand-off to MainActivity, its pause, return and destroy
 * paths, and its permission and no-network branches. The tests also check that the catalogue
 * download stores each image list once in its ImageDatabaseHelper table. askingSplash denies
 * CAMERA so the splash asks for permissions, and startedIn3s advances 3 s and reports which screen
 * was opened. tables() returns the nine tables in the same order as FOLDERS and SIZES, and
 * filled() compares them pairwise; these three orders must stay in step.
 */
package com.torrivio.stylishman.smart.photosuit.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.imagecrop.ImageDatabaseHelper;
import editor.stickers.StickerDownloadTask;
import host.Host;

/** Jobs 1-3: the launch, the catalogue download and the splash's permission and network branches. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The grant arrays passed to onRequestPermissionsResult follow this order: index 0 is read
     * storage, 1 is write storage, 2 is camera.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /** The content server's folders in the order of tables(), and how many images each lists. */
    static final String[] FOLDERS = {"hairstyle", "gogales", "tatto", "beard", "mustache", "sticker", "cap", "suits", "backgrounds"};
    /**
     * Index 7 is the suits folder, whose records come back through getFrames.
     */
    static final int[] SIZES = {3, 2, 2, 2, 2, 3, 2, 3, 3};

    Application app;

    @Before
    public void setUp() {
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
        // Runs work already posted on the main looper before each test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A splash started while CAMERA is not granted, so that onStart asks for the permissions. */
    Splash_Activity askingSplash() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        // The permission request is recorded as a started activity with the request-permissions
        // action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        return splash;
    }

    /** The screen the activity starts within the next 3 s, or null. */
    static String startedIn3s(Splash_Activity splash) {
        Host.idle(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Null means nothing was started during those 3 s.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Clicks a button of the dialog shown last. */
    static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // Runs the main-thread work the button's handler posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<List<ImageDatabaseHelper.ImageRecord>> tables(ImageDatabaseHelper db) {
        return Arrays.asList(db.getHairstyles(), db.getGoggles(), db.getTattoos(), db.getBeards(), db.getMustaches(),
                db.getStickers(), db.getCaps(), db.getFrames(), db.getBackgrounds());
    }

    static boolean filled(ImageDatabaseHelper db) {
        List<List<ImageDatabaseHelper.ImageRecord>> tables = tables(db);
        for (int i = 0; i < SIZES.length; i++) {
            // Uses "<" so more rows than expected still count as filled; the exact count is
            // checked in the catalogue test.
            if (tables.get(i).size() < SIZES[i]) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void launchOpensMainThreeSecondsLater() {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        Host.idle(2900);
        // Nothing is opened before the 3 s delay.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), startedIn3s(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingWithinTheDelayOpensMainOnceOnReturnAndNotAfterBack() {
        ActivityController<Splash_Activity> left = Robolectric.buildActivity(Splash_Activity.class).setup();
        Host.idle(1000);
        // The splash is left after 1 s and then returned to.
        left.pause().stop().restart().resume();
        assertEquals(MainActivity.class.getName(), startedIn3s(left.get()));
        // Main opens only once after the return.
        assertNull(startedIn3s(left.get()));

        ActivityController<Splash_Activity> back = Robolectric.buildActivity(Splash_Activity.class).setup();
        Host.idle(1000);
        back.pause().stop().destroy();
        // Destroying the splash within the delay cancels the hand-off.
        assertNull(startedIn3s(back.get()));
    }

    @Test
    public void catalogueStoresEachListOnceInItsTable() {
        Robolectric.buildActivity(Splash_Activity.class).setup();
        ImageDatabaseHelper db = new ImageDatabaseHelper(app);
        assertTrue("catalogue not stored", Host.waitFor(() -> filled(db), 20000));

        // A second download (the next launch) finds every url stored already.
        StickerDownloadTask again = new StickerDownloadTask(app);
        again.execute();
        // The second run's own lists still reach full size, so it reads every list again.
        assertTrue(Host.waitFor(() -> again.backgrounds.size() == 3 && again.frames.size() == 3
                && again.caps.size() == 2 && again.stickers.size() == 3 && again.mustaches.size() == 2
                && again.beards.size() == 2 && again.tattoos.size() == 2 && again.goggles.size() == 2, 20000));
        List<List<ImageDatabaseHelper.ImageRecord>> tables = tables(db);
        for (int i = 0; i < FOLDERS.length; i++) {
            HashSet<String> urls = new HashSet<>();
            for (ImageDatabaseHelper.ImageRecord record : tables.get(i)) {
                // Each url sits under its own folder on the content server.
                assertTrue(record.url, record.url.startsWith("http://content.example/files/" + FOLDERS[i] + "/"));
                urls.add(record.url);
            }
            assertEquals(FOLDERS[i], SIZES[i], tables.get(i).size());
            // Table size and count of distinct urls both equal SIZES, so the second run stored no
            // duplicates.
            assertEquals(FOLDERS[i], SIZES[i], urls.size());
        }
    }

    @Test
    public void upgradeEmptiesAndRecreatesEveryTable() {
        ImageDatabaseHelper db = new ImageDatabaseHelper(app);
        SQLiteDatabase sql = db.getWritableDatabase();
        // A stored row shows that the upgrade really emptied a table that had data.
        sql.execSQL("INSERT INTO Image_CAP(I_URL, I_IMAGE) VALUES ('u', 'i')");
        db.onUpgrade(sql, 1, 2);
        for (List<ImageDatabaseHelper.ImageRecord> table : tables(db)) {
            assertTrue(table.isEmpty());
        }
    }

    @Test
    public void grantedWithNetworkGoesOnToMain() {
        Splash_Activity splash = askingSplash();
        assertNull(startedIn3s(splash));
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED; 1 is the request code.
        splash.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0, 0});
        assertEquals(MainActivity.class.getName(), startedIn3s(splash));
    }

    @Test
    public void grantedWithoutNetworkShowsTheDialogAndWatchesTheNetwork() {
        // With no active network the splash sees no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Splash_Activity splash = askingSplash();
        splash.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0, 0});

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        assertEquals(1, splash.connectivityHelper.b.a.a.size());
        assertNull(startedIn3s(splash));
        assertFalse(splash.isFinishing());
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        // The positive button closes the dialog and finishes the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedOffersTheSettingsOrGoesOn() {
        Splash_Activity splash = askingSplash();
        // Denying write storage brings up the dialog; its positive button opens this app's details
        // page in Settings.
        splash.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, -1, 0});
        click(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());
        // The splash stays put while the user is in Settings.
        assertNull(startedIn3s(splash));

        splash.onRequestPermissionsResult(1, PERMISSIONS, new int[]{-1, 0, 0});
        click(DialogInterface.BUTTON_NEGATIVE);
        // The negative button skips the settings and goes on to MainActivity.
        assertEquals(MainActivity.class.getName(), startedIn3s(splash));
    }
}
