package com.mopub.nativeads;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the MoPub SDK's CustomEventNative: an adapter that the SDK loads by class name to
 * fetch an ad from another network.
 */
public abstract class CustomEventNative {
    protected abstract void loadNativeAd(Context context, CustomEventNativeListener customEventNativeListener,
                                         Map<String, Object> localExtras, Map<String, String> serverExtras);
}
