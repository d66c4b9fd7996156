package com.mopub.nativeads;

/**
 * Stand-in for a MoPub SDK type (obfuscated name k) that the AdMob native ad's constructor takes:
 * the event urls of an ad.
 */
public class k {
}
