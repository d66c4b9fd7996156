package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Play Services' NativeExpressAdView: a view that shows an AdMob ad. There is
 * no ad server here, so it never holds one.
 */
public class NativeExpressAdView extends FrameLayout {
    private AdListener listener;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    /**
     * The listener is only stored: no ad event ever reaches it here, unlike the real view.
     */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
