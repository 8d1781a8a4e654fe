package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for the ad SDK's interstitial: never has an ad; every load fails with "no fill" (3). */
public class InterstitialAd {

    private AdListener adListener;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored; unlike the real InterstitialAd, loadAd here never throws for an unset unit id.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The failure is posted, so a listener set right after this call still hears it. */
    public void loadAd(AdRequest adRequest) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (adListener != null) {
                    adListener.onAdFailedToLoad(3);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return loading;
    }

    /** There is never an ad to show. */
    public void show() {
    }
}
