/*
 * Extends n with two public fields for the AdMob content or app-install ad behind this object. The
 * constructor passes every argument straight to n. When the view it renders is a
 * NativeContentAdView, MopubAdLoader reads these fields to bind it.
 */
package com.bridera.locker;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.mopub.nativeads.n;

public class AdmobNativeAd extends n {
    public NativeContentAd contentAd;
    public NativeAppInstallAd installAd;

    public AdmobNativeAd(@NonNull Context context, @NonNull String imageUrl, @NonNull String iconImageUrl, @NonNull String clickThroughUrl, @NonNull com.mopub.nativeads.b nativeEventUrl, @NonNull com.mopub.nativeads.k eventUrl) {
        super(context, imageUrl, iconImageUrl, clickThroughUrl, nativeEventUrl, eventUrl);
    }
}
