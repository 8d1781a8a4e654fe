package com.google.android.gms.ads;

/** Stand-in for the ad SDK's ad size. */
public class AdSize {

    /** The banner size the screens use. */
    public static final AdSize e = new AdSize();
}
