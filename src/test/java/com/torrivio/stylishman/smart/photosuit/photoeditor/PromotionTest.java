/*
 * Tests MainActivity's promotion carousel and grid, which are built from AdSource.promotionApps,
 * along with the rate, more-apps and promoted-app store links and their web-page fallback, the
 * back button with and without the library's exit prompt, and Global's static navigation helpers.
 * setUp resets every static these tests touch, and main(n) fills the promotion list before
 * building the activity, so the list has to be in place before MainActivity is created. started()
 * takes the next started intent and reduces it to "action data", so it can be compared with the
 * strings from store() and web(). web() registers only a browser, and a test then turns on
 * activity checking so the market intent cannot resolve.
 */
package com.torrivio.stylishman.smart.photosuit.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrivio.stylishman.smart.photosuit.photoeditor.Common.Global;
import com.viapps.applibrery.Activity.AdSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import host.Host;
import promotion.model.PromotionApp;

/** Jobs 4-5 on MainActivity: the promotion carousel and grid, rate, more apps, back; and Global's navigation. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    /**
     * The same icon url is used for every promoted app; the grid test waits up to 10 seconds for
     * it to show in an item.
     */
    static final String ICON = "http://content.example/files/sticker/sticker_1.png";

    @Before
    public void setUp() {
        Host.setUp();
        // Runs whatever is already posted to the main looper before the static state below is
        // reset.
        idle();
        Global.sourceActivity = null;
        Global.targetActivityClass = null;
        Global.imageSaveLocation = "";
        Global.exitMode = "";
        // promotionApps is a static list, so apps added by an earlier test's main(n) would
        // otherwise pile up.
        AdSource.promotionApps.clear();
        AdSource.exitPrompt = false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity with the ad library offering apps promotion apps; the fourth one animated. */
    static MainActivity main(int apps) {
        for (int i = 0; i < apps; i++) {
            // Names "App i" and packages "com.example.appi" are what page(), store() and the
            // assertions look for; only index 3 gets the last argument 1.
            AdSource.promotionApps.add(new PromotionApp("App " + i, ICON, "com.example.app" + i, i == 3 ? 1 : 0));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the posted pager, adapter and layout work finish before the test inspects
        // views.
        idle();
        return main;
    }

    /** Action and data of the next started activity. */
    static String started(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Throws if nothing was started; a null data prints as "null".
        return intent.getAction() + " " + intent.getData();
    }

    static String store(String packageName) {
        return Intent.ACTION_VIEW + " market://details?id=" + packageName;
    }

    /** Lets only a browser open the web store page of packageName; returns what that start looks like. */
    static String web(MainActivity main, String packageName) {
        String url = "https://play.google.com/store/apps/details?id=" + packageName;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        return Intent.ACTION_VIEW + " " + url;
    }

    /** The page of the carousel showing the named app. */
    static View page(MainActivity main, String appName) {
        // Only pages the pager currently holds as children are searched, and null comes back if
        // the named app's page is not among them.
        for (int i = 0; i < main.promotion_pager.getChildCount(); i++) {
            View page = main.promotion_pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.txt_promotion_name)).getText().toString().equals(appName)) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void gridShowsEveryAppAndATapOpensItsStorePage() {
        MainActivity main = main(6);
        RecyclerView grid = main.promotion_recycler;
        // The grid lists all six apps, although the carousel stops at five.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.txt_other_apss.getVisibility());
        View fourth = grid.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("App 3", ((TextView) fourth.findViewById(R.id.txt_app_name)).getText().toString());
        // The icon loads asynchronously, so this polls for up to 10000 ms until the drawable is
        // set.
        assertTrue(Host.waitFor(() -> ((ImageView) fourth.findViewById(R.id.img_app_icon)).getDrawable() != null, 10000));
        // The shake animation has started because app 3 was added with flag 1; in
        // oneAppShowsNoDots the only app has flag 0 and no animation starts.
        assertTrue(((MainActivity.PromotionAppsAdapter) grid.getAdapter()).shakeAnimation.hasStarted());
        // Position 5 may not be laid out yet, so the test scrolls to it and idles first.
        grid.scrollToPosition(5);
        idle();
        assertEquals("App 5", ((TextView) grid.findViewHolderForAdapterPosition(5).itemView
                .findViewById(R.id.txt_app_name)).getText().toString());
        fourth.performClick();
        assertEquals(store("com.example.app3"), started(main));
    }

    @Test
    public void carouselShowsAtMostFivePagesWithADotFollowingThePage() {
        MainActivity main = main(6);
        assertEquals(5, main.promotion_pager.getAdapter().getCount());
        assertEquals(5, main.tabs.getTabCount());
        assertEquals(View.VISIBLE, main.tabs.getVisibility());
        assertEquals(0, main.tabs.getSelectedTabPosition());

        // After 3 seconds the carousel advances one page and the selected dot follows.
        Host.idle(3000);
        assertEquals(1, main.promotion_pager.getCurrentItem());
        assertEquals(1, main.tabs.getSelectedTabPosition());
        // Moving to the last page (4) and waiting 3 seconds again wraps around to page 0.
        main.promotion_pager.setCurrentItem(4);
        assertEquals(4, main.tabs.getSelectedTabPosition());
        Host.idle(3000);
        assertEquals(0, main.promotion_pager.getCurrentItem());
        assertEquals(0, main.tabs.getSelectedTabPosition());

        page(main, "App 1").performClick();
        assertEquals(store("com.example.app1"), started(main));
    }

    @Test
    public void oneAppShowsNoDots() {
        // With one app there is a single page and the dot tabs are hidden.
        MainActivity main = main(1);
        assertEquals(1, main.promotion_pager.getAdapter().getCount());
        assertEquals(View.GONE, main.tabs.getVisibility());
        assertEquals(1, main.promotion_recycler.getAdapter().getItemCount());
        assertFalse(((MainActivity.PromotionAppsAdapter) main.promotion_recycler.getAdapter()).shakeAnimation.hasStarted());
    }

    @Test
    public void rateMoreAndBackWithoutExitPrompt() {
        // No promoted apps are needed here; the rate link points at the app's own package.
        MainActivity main = main(0);
        main.linear_rate.performClick();
        assertEquals(store(main.getPackageName()), started(main));
        main.linear_more.performClick();
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/developer?id=Developer", started(main));
        // With exitPrompt false, back finishes at once.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void storeLinksOpenTheWebPageWithoutAStoreApp() {
        MainActivity main = main(6);
        // From here on, startActivity with an intent nothing can handle fails, which is what
        // forces the web fallback for the rate link, a grid tap and a carousel tap.
        shadowOf(main.getApplication()).checkActivities(true);
        String rate = web(main, main.getPackageName());
        main.linear_rate.performClick();
        assertEquals(rate, started(main));
        String grid = web(main, "com.example.app2");
        main.promotion_recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(grid, started(main));
        String carousel = web(main, "com.example.app0");
        page(main, "App 0").performClick();
        assertEquals(carousel, started(main));
    }

    @Test
    public void backAsksFirstWhenTheAdLibraryHasAnExitPrompt() {
        // Must be set before main() builds the activity; back then shows a dialog instead of
        // finishing, and its positive button finishes.
        AdSource.exitPrompt = true;
        MainActivity main = main(0);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void globalStartsTheTargetAndFinishesTheSourceOnlyForFinish() {
        MainActivity main = main(0);
        main.linear_gallery.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCreation_Activity.class.getName(), intent.getComponent().getClassName());
        // The gallery button reaches MyCreation_Activity with no save-location extra, and main
        // stays open.
        assertFalse(intent.hasExtra("imageSaveLocation"));
        assertFalse(main.isFinishing());

        Global.sourceActivity = main;
        Global.targetActivityClass = SavedImage_Activity.class;
        Global.imageSaveLocation = "/saved/IMG_1.jpg";
        // With exitMode "finish", showInterstitial starts the target, passes imageSaveLocation as
        // an extra, and finishes the source activity.
        Global.exitMode = "finish";
        Global.showInterstitial(main);
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SavedImage_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/saved/IMG_1.jpg", intent.getStringExtra("imageSaveLocation"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void interstitialIndexCyclesThroughTheFirstFourIds() {
        MainActivity main = main(0);
        Global.interstitialIndex = 0;
        // Starting from 0, each call moves the index by one modulo 4: 0 to 1, 2, 3 and back to 0.
        int[] expected = {1, 2, 3, 0};
        for (int index : expected) {
            Global.showInterstitial(main);
            idle();
            assertEquals(index, Global.interstitialIndex);
        }
    }
}
