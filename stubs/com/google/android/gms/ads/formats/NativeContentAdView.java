package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Play Services' NativeContentAdView: the view that an AdMob native ad is
 * registered with; a click on its call-to-action view is the ad's click.
 */
public class NativeContentAdView extends FrameLayout {
    private NativeAd nativeAd;
    private View callToActionView;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Only stored: a click on this view is not sent as the ad's click here, unlike the real view.
     */
    public void setCallToActionView(View view) {
        callToActionView = view;
    }
}
