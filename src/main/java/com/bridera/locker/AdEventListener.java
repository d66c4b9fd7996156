/*
 * Callbacks that MopubAdLoader and NativeAdManager raise when a load fails, when an ad is clicked,
 * and when the first ad of a round is shown.
 */
package com.bridera.locker;

import android.view.View;

public interface AdEventListener {

    void onAdFailed(AdNetwork adNetwork, String name, AdErrorCode adErrorCode);

    void onAdClicked(AdData adData);

    void onAdImpression(AdData adData, View adView);
}
