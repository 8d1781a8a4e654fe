package com.viapps.applibrery.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

import promotion.model.PromotionApp;

/**
 * Stand-in for the maker's ad and promotion library: shows no ad, handles no back press, shows an
 * exit prompt only when exitPrompt is set, and hands out the promotion list it holds.
 */
public class AdSource {

    /** The promotion list handed out by getPromotionApps; empty unless filled. */
    public static ArrayList<PromotionApp> promotionApps = new ArrayList<>();
    /** Whether hasExitPrompt answers true. */
    public static boolean exitPrompt = false;

    /** Told how an ad load ended. */
    public interface AdLoadListener {
        void onAdDismissed();

        void onAdFailed();

        void onAdLoaded();
    }

    public AdSource() {
    }

    public AdSource(Context context) {
    }

    public boolean shouldSkipAd() {
        return true;
    }

    public boolean canShowAd() {
        return false;
    }

    /** There is no ad: the load fails at once. */
    public void loadAd(AdLoadListener listener) {
        listener.onAdFailed();
    }

    /** There is no ad to show. */
    public void showAd(Activity activity) {
    }

    public boolean isBackHandled() {
        return false;
    }

    public boolean hasExitPrompt() {
        return exitPrompt;
    }

    /** Asks "Exit?"; Yes closes the app's task stack. */
    public void showExitPrompt(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finishAffinity();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    public ArrayList<PromotionApp> getPromotionApps(Context context) {
        return promotionApps;
    }
}
