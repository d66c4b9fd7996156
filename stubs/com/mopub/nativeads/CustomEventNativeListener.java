package com.mopub.nativeads;

/**
 * Stand-in for the MoPub SDK's CustomEventNative.CustomEventNativeListener: how a custom native
 * hands its ad, or its failure, back to the SDK.
 */
public interface CustomEventNativeListener {
    void onNativeAdLoaded(StaticNativeAd ad);

    void onNativeAdFailed(NativeErrorCode errorCode);
}
