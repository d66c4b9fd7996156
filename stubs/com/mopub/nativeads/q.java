package com.mopub.nativeads;

import android.widget.ImageView;

/**
 * Stand-in for the MoPub SDK's image loader (obfuscated name q): shows the image at a url.
 */
public class q {
    public static void a(String url, ImageView view) {
        NativeImageHelper.show(url, view);
    }
}
