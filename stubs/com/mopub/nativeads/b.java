package com.mopub.nativeads;

/**
 * Stand-in for a MoPub SDK type (obfuscated name b) that the AdMob native ad's constructor takes:
 * the native event urls of an ad.
 */
public class b {
}
