package com.google.android.gms.ads.formats;

/**
 * Stand-in for Google Play Services' native ad base type.
 */
public abstract class NativeAd {
}
