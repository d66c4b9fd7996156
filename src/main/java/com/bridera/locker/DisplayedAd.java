/*
 * Holds an ad view together with its AdData, for an ad that was rendered but not yet taken by a
 * click listener; MopubAdLoader offers it again on the next load.
 */
package com.bridera.locker;

import android.view.View;

public class DisplayedAd {
    private View view;
    private AdData adInfo;

    public DisplayedAd(View view, AdData adInfo) {
        this.view = view;
        this.adInfo = adInfo;
    }

    public View getView() {
        return view;
    }

    public AdData getAdInfo() {
        return adInfo;
    }
}
