/*
 * Keeps app-wide static state for ads and screen changes. onCreate stores the application context,
 * creates the AdSource, starts Mobile Ads and preloads an interstitial, so appContext is set
 * before anything here reads resources. A screen fills sourceActivity, targetActivityClass,
 * imageSaveLocation and exitMode, then calls showInterstitial. The next activity starts when the
 * interstitial closes, or through showAdThenStart when none is loaded. The instance fields keep
 * the editor's colour, bitmap and rotation on the Application object.
 */
package com.torrivio.stylishman.smart.photosuit.photoeditor.Common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import com.torrivio.stylishman.smart.photosuit.photoeditor.R;
import com.viapps.applibrery.Activity.AdSource;

import java.util.ArrayList;

public class Global extends Application {
    public static String logTag = Global.class.getSimpleName();
    public static Context appContext;
    public static Activity currentActivity = null;
    public static String imageSaveLocation = "";
    public static AdSource adSource;
    public static Activity sourceActivity = null;
    public static Class targetActivityClass = null;
    /**
     * Only the value "finish" has an effect: startTargetActivity then also finishes
     * sourceActivity.
     */
    public static String exitMode = "";

    public static InterstitialAd interstitialAd;
    /**
     * Index into the ad unit list built in initInterstitial. A failed load moves it on by one and
     * wraps from 3 back to 0, so this rotation reaches only the first four ids.
     */
    public static int interstitialIndex = 0;

    /**
     * Builds a fresh InterstitialAd on each call, replacing the previous one, and loads the unit
     * chosen by interstitialIndex.
     */
    public static void initInterstitial(){
        Log.e(logTag, " interstitial_position : " + interstitialIndex);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(appContext);
        ArrayList<String> adUnitIds = new ArrayList<>();
        adUnitIds.add(appContext.getResources().getString(R.string.interstitial_main));
        adUnitIds.add(appContext.getResources().getString(R.string.interstitial_crop));
        adUnitIds.add(appContext.getResources().getString(R.string.interstitial_edit));
        adUnitIds.add(appContext.getResources().getString(R.string.interstitial_exit));
        adUnitIds.add(appContext.getResources().getString(R.string.interstitial_save));
        adUnitIds.add(appContext.getResources().getString(R.string.interstitial_splash));
        interstitialAd.setAdUnitId(adUnitIds.get(interstitialIndex));
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                // Preloads the next ad before navigating, so a later showInterstitial can find one
                // already loaded.
                initInterstitial();
                startTargetActivity();
            }
            public void onAdFailedToLoad(int errorCode) {
                // Only the index changes here; the new unit is tried at the next initInterstitial
                // call, for example from showInterstitial.
                if(interstitialIndex==3) interstitialIndex=0;
                else interstitialIndex = interstitialIndex+1;
            }
            public void d() {
                if(interstitialIndex==3) interstitialIndex=0;
                else interstitialIndex = interstitialIndex+1;
            }
        });
    }
    /**
     * With a loaded ad, navigation waits for onAdClosed. Otherwise a new load starts unless one is
     * already running, and the AdSource fallback runs at once. currentActivity only hosts that
     * fallback ad; the next screen is always opened from sourceActivity.
     */
    public static void showInterstitial(Activity mContext){
        currentActivity = mContext;
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            if (!interstitialAd.isLoading()) initInterstitial();
            showAdThenStart(currentActivity);
        }
    }
    public static void showAdThenStart(final Activity activity){
        // Every outcome ends in startTargetActivity: a skip, a dismissal or a failure.
        if(adSource.shouldSkipAd() || !adSource.canShowAd()) {
            startTargetActivity();
        } else {
            adSource.loadAd(new AdSource.AdLoadListener() {
                @Override
                public void onAdDismissed() {
                    startTargetActivity();
                }
                @Override
                public void onAdFailed() {
                    startTargetActivity();
                }
                @Override
                public void onAdLoaded() {
                    adSource.showAd(activity);
                }
            });
        }
    }
    public static void startTargetActivity(){
        Log.e("LLL_Activity: ", "Activity1: "+sourceActivity + "   Activity2: "+targetActivityClass);
        if(sourceActivity!=null && targetActivityClass !=null){
            Intent intent = new Intent(sourceActivity, targetActivityClass);
            // The extra is added only for a non-empty path, so the target sees no key rather than
            // an empty string.
            if(!imageSaveLocation.equals("") && imageSaveLocation.length()>0){
                intent.putExtra("imageSaveLocation", imageSaveLocation);
            }
            sourceActivity.startActivity(intent);
            if(exitMode.equals("finish")) sourceActivity.finish();
        } else if(exitMode.equals("finish")) sourceActivity.finish();
    }

    public int rotation = 0;
    public int COLOR;
    public Bitmap bitmap;

    public int getColor() {
        return COLOR;
    }
    public void setColor(int color) {
        COLOR = color;
    }
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    public Bitmap getBitmap() {
        return this.bitmap;
    }
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
    public int getRotation() {
        return this.rotation;
    }
    public Global() {
        this.COLOR = Color.RED;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initInterstitial below, which reads the ad unit ids through appContext.
        appContext = getApplicationContext();
        adSource = new AdSource(appContext);
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        initInterstitial();
    }
}
