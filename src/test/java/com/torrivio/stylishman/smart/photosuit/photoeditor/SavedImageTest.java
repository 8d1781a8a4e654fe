/*
 * Tests SavedImage_Activity when it is opened with the path of a just-saved 60x40 blue JPEG,
 * covering the image display, the share, rate and home actions, and the rating dialog. The
 * dialog's state lives in the "RateThisApp" preferences under rta_install_date, rta_launch_times,
 * rta_opt_out and rta_ask_later_date; tests read these keys and clear them to start the rating
 * logic over. press() and resumeAgain() idle after each action, so preference writes and dialog
 * changes are in place before assertions run. Each pause and resume of the controller counts as
 * one more launch.
 */
package com.torrivio.stylishman.smart.photosuit.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import androidx.appcompat.app.AlertDialog;

import com.torrivio.stylishman.smart.photosuit.photoeditor.Common.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import b.f.a.g;
import host.Host;

/** Job 19: the saved image, its share/rate/home actions and the rating dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedImageTest {

    File saved;
    ActivityController<SavedImage_Activity> controller;
    SavedImage_Activity activity;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        g.c = null;
        // The image goes in a folder named after the app_name string on external storage, with the
        // name IMG_ followed by a millisecond time.
        File folder = new File(Environment.getExternalStorageDirectory() + "/"
                + Global.appContext.getString(R.string.app_name));
        folder.mkdirs();
        saved = new File(folder, "IMG_1700000000000.jpg");
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(saved)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set before the activity is built, because the first resume records this install time as
        // rta_install_date.
        installedAt(1600000000000L);
        // As Global.startTargetActivity opens it after a save.
        Global.imageSaveLocation = saved.getAbsolutePath();
        Intent intent = new Intent(Global.appContext, SavedImage_Activity.class)
                .putExtra("imageSaveLocation", Global.imageSaveLocation);
        controller = Robolectric.buildActivity(SavedImage_Activity.class, intent).setup();
        activity = controller.get();
        // Mode 0 is MODE_PRIVATE; this is the preference file the rating dialog writes to.
        prefs = activity.getSharedPreferences("RateThisApp", 0);
    }

    /** The package's first install time (the host's package manager reports 0 otherwise). */
    static void installedAt(long time) {
        // Changes the package info in place, so later reads of firstInstallTime return the new
        // time.
        shadowOf(Global.appContext.getPackageManager())
                .getInternalMutablePackageInfo(Global.appContext.getPackageName()).firstInstallTime = time;
    }

    AlertDialog shownDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Also asserts that the latest dialog is actually showing, not just created.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    void press(int button) {
        shownDialog().getButton(button).performClick();
        Host.idle(0);
    }

    void resumeAgain() {
        // Pausing and then resuming counts as a new launch without rebuilding the activity.
        controller.pause().resume();
        Host.idle(0);
    }

    @Test
    public void showsTheSavedImageAndAsksForARating() {
        // The drawable's intrinsic width of 60 shows that the saved file itself is displayed, and
        // the image container is square.
        assertEquals(60, activity.editedImageView.getDrawable().getIntrinsicWidth());
        assertEquals(activity.imageLayout.getLayoutParams().width, activity.imageLayout.getLayoutParams().height);
        AlertDialog dialog = shownDialog();
        assertEquals(activity.getString(R.string.rate_app_description),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Rate now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Remind me later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("No, thanks", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void eachResumeCountsALaunchAndNoSecondDialogWhileOneIsUp() {
        assertEquals(1600000000000L, prefs.getLong("rta_install_date", 0));
        // The install time changes after the first launch; the stored date checked below must keep
        // the first value.
        installedAt(1700000000000L);
        assertEquals(1, prefs.getInt("rta_launch_times", 0));
        AlertDialog first = shownDialog();

        resumeAgain();
        assertEquals(2, prefs.getInt("rta_launch_times", 0));
        assertEquals(1600000000000L, prefs.getLong("rta_install_date", 0));
        // While the first dialog is still showing, a further launch counts but opens no second
        // one.
        assertSame(first, ShadowDialog.getLatestDialog());
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Only after a dismiss does the next launch show a new dialog instance.
        first.dismiss();
        Host.idle(0);
        resumeAgain();
        assertEquals(3, prefs.getInt("rta_launch_times", 0));
        assertNotEquals(first, shownDialog());
    }

    @Test
    public void rateNowAndNoThanksOptOut() {
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("rta_opt_out", false));
        // Rate now opts out and opens the store page for the app's own package.
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()),
                shadowOf(activity).getNextStartedActivity().getData());

        // Clearing the preferences resets the opt-out, so the next resume shows the dialog again.
        prefs.edit().clear().commit();
        resumeAgain();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean("rta_opt_out", false));
        // No, thanks opts out too, but starts nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void laterAndCancelStoreTheAskLaterDate() {
        press(DialogInterface.BUTTON_NEUTRAL);
        // Remind me later stores a non-zero ask-later date and does not opt out; cancelling the
        // dialog has the same effect.
        assertNotEquals(0, prefs.getLong("rta_ask_later_date", 0));
        assertFalse(prefs.getBoolean("rta_opt_out", false));

        prefs.edit().clear().commit();
        resumeAgain();
        AlertDialog dialog = shownDialog();
        dialog.cancel();
        Host.idle(0);
        assertFalse(dialog.isShowing());
        assertNotEquals(0, prefs.getLong("rta_ask_later_date", 0));
        assertFalse(prefs.getBoolean("rta_opt_out", false));
    }

    @Test
    public void noDialogAfterNoThanksNorSoonAfterLater() {
        press(DialogInterface.BUTTON_NEGATIVE);
        resumeAgain();
        // After No, thanks, a further launch shows no dialog, so only one was ever shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        prefs.edit().clear().commit();
        resumeAgain();
        press(DialogInterface.BUTTON_NEUTRAL);
        // The first two launches after "later" show nothing.
        resumeAgain();
        resumeAgain();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // The third launch since "later" asks again.
        resumeAgain();
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void shareRateAndHome() throws Exception {
        // The rating dialog is dismissed first so the clicks below reach the layout.
        shownDialog().dismiss();
        activity.shareLayout.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared through the app's FileProvider; the query returns the saved file's
        // name and size.
        assertEquals(activity.getPackageName() + ".fileprovider", uri.getAuthority());
        try (Cursor c = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(saved.getName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(saved.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }

        String store = "details?id=" + activity.getPackageName();
        activity.rateLayout.performClick();
        assertEquals(Uri.parse("market://" + store), shadowOf(activity).getNextStartedActivity().getData());
        // Without a store app the web page opens.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + store));
        // Only the web url gets an activity; with checkActivities on, the market intent cannot
        // resolve, so the rate link opens the web page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.rateLayout.performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
        // Checking is turned off again so the home intent below is not rejected.
        shadowOf(activity.getApplication()).checkActivities(false);

        activity.onBackPressed();
        // Back does not leave this screen; only home does, starting MainActivity with the save
        // location and finishing.
        assertFalse(activity.isFinishing());
        activity.homeLayout.performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(saved.getAbsolutePath(), home.getStringExtra("imageSaveLocation"));
        assertTrue(activity.isFinishing());
    }
}
