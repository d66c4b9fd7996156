package com.google.android.gms.ads.formats;

/**
 * Stand-in for Google Play Services' NativeContentAd.
 */
public abstract class NativeContentAd extends NativeAd {
}
