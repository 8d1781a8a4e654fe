package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad SDK's entry point: nothing to initialise. */
public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
