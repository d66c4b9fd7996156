package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the MoPub SDK's NativeAd (obfuscated name n): one loaded ad with its renderer. It
 * makes and fills the ad's view, counts the impression when the prepared view is attached to a
 * window and passes the ad's events to its listener. Built on a context alone, it is the click
 * binder that custom natives use.
 */
public class n {
    public interface a {
        /** The ad was seen. */
        void a(View view);

        /** The ad was clicked. */
        void b(View view);
    }

    private final Context context;
    private StaticNativeAd ad;
    private m renderer;
    private String adapterName;
    private String requestId;
    private a listener;
    private View shown;
    private boolean impressed;

    public n(Context context) {
        this.context = context;
    }

    public n(Context context, String imageUrl, String iconImageUrl, String clickThroughUrl, b nativeEventUrl, k eventUrl) {
        this(context);
        ad = new StaticNativeAd();
        ad.c(imageUrl);
        ad.d(iconImageUrl);
        ad.owner = this;
    }

    n(Context context, StaticNativeAd ad, m renderer, String adapterName, String requestId) {
        this(context);
        this.ad = ad;
        this.renderer = renderer;
        this.adapterName = adapterName;
        this.requestId = requestId;
        ad.owner = this;
    }

    public void a(a listener) {
        this.listener = listener;
    }

    /** The class name of the adapter that loaded the ad. */
    public String b() {
        return adapterName;
    }

    /** The id of the request that gave the ad. */
    public String c() {
        return requestId;
    }

    public View a(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void b(View view) {
        renderer.renderAdView(view, ad);
    }

    /** Prepares the view: clicks go to the ad, and it is seen once it is attached to a window. */
    public void a(View view) {
        shown = view;
        ad.a(view);
        // The impression counts as soon as the view is attached, once per ad; the SDK counts it
        // only after enough of the view has stayed visible for a while.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ad.c_();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** As the click binder of a custom native: a click on the view is the ad's click. */
    public void a(View view, final StaticNativeAd staticAd) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                staticAd.b(v);
            }
        });
    }

    void impressed() {
        if (!impressed && shown != null && listener != null) {
            impressed = true;
            listener.a(shown);
        }
    }

    void clicked() {
        if (listener != null) {
            listener.b(shown);
        }
    }
}
