package com.mopub.nativeads;

/**
 * Stand-in for the MoPub SDK's view binder (obfuscated name ad): the layout of a native ad and the
 * ids of its views.
 */
public class ad {
    public final int a;
    public final int b;
    public final int c;
    public final int d;
    public final int e;
    public final int f;
    public final int g;

    /** Layout, title, text, call to action, main image, icon and privacy icon ids. */
    ad(int layoutId, int titleId, int textId, int callToActionId, int mainImageId, int iconImageId, int privacyIconId) {
        a = layoutId;
        b = titleId;
        c = textId;
        d = callToActionId;
        e = mainImageId;
        f = iconImageId;
        g = privacyIconId;
    }
}
