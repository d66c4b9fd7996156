package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for the MoPub SDK's static native ad renderer (obfuscated name m): inflates the view
 * binder's layout and fills its title, text, call to action, main image and icon.
 */
public class m {
    private final ad binder;

    public m(ad binder) {
        this.binder = binder;
    }

    View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(binder.a, parent, false);
    }

    /**
     * The privacy icon id (binder.g) is never filled here, though the SDK's renderer shows its
     * privacy icon in that view.
     */
    void renderAdView(View view, StaticNativeAd ad) {
        setText(view.findViewById(binder.b), ad.title());
        setText(view.findViewById(binder.c), ad.text());
        setText(view.findViewById(binder.d), ad.callToAction());
        View main = view.findViewById(binder.e);
        if (main instanceof ImageView) {
            NativeImageHelper.show(ad.k(), (ImageView) main);
        }
        View icon = view.findViewById(binder.f);
        if (icon instanceof ImageView) {
            NativeImageHelper.show(ad.l(), (ImageView) icon);
        }
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
