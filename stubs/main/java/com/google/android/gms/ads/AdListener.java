package com.google.android.gms.ads;

/** Stand-in for the ad SDK's ad listener: override what you need. */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void d() {
    }
}
