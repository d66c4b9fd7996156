package com.mopub.nativeads;

import android.widget.ImageView;

/**
 * Stand-in for the MoPub SDK's image loader with a fallback (obfuscated name r): shows the image
 * at a url, or else the one at the fallback url.
 */
public class r {
    public static void a(ImageView view, String url, String fallbackUrl) {
        if (!NativeImageHelper.show(url, view)) {
            NativeImageHelper.show(fallbackUrl, view);
        }
    }
}
