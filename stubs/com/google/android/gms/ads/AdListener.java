package com.google.android.gms.ads;

/**
 * Stand-in for Google Play Services' AdListener: the events of an ad view.
 */
public abstract class AdListener {
}
