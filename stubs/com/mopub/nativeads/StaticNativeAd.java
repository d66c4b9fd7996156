package com.mopub.nativeads;

import android.view.View;

/**
 * Stand-in for the MoPub SDK's StaticNativeAd: the texts and image urls of one native ad, and its
 * impression and click events, which go to the {@link n} that shows it.
 */
public class StaticNativeAd {
    private String title;
    private String text;
    private String mainImageUrl;
    private String iconImageUrl;
    private String callToAction;
    n owner;

    public StaticNativeAd() {
    }

    public final void g(String title) {
        this.title = title;
    }

    public final void h(String text) {
        this.text = text;
    }

    public final void c(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public final void d(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public final void f(String callToAction) {
        this.callToAction = callToAction;
    }

    public final String k() {
        return mainImageUrl;
    }

    public final String l() {
        return iconImageUrl;
    }

    final String title() {
        return title;
    }

    final String text() {
        return text;
    }

    final String callToAction() {
        return callToAction;
    }

    /** Records an impression. */
    protected final void c_() {
        if (owner != null) {
            owner.impressed();
        }
    }

    /** Records a click. */
    protected final void d_() {
        if (owner != null) {
            owner.clicked();
        }
    }

    /** Prepares a shown view: a click on it is the ad's click. */
    public void a(final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b(v);
            }
        });
    }

    /** Handles a click. */
    public void b(View view) {
        d_();
    }
}
