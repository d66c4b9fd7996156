package com.google.android.gms.ads.formats;

/**
 * Stand-in for Google Play Services' NativeAppInstallAd.
 */
public abstract class NativeAppInstallAd extends NativeAd {
}
