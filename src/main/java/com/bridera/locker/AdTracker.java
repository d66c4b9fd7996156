package com.bridera.locker;

import android.content.Context;
import android.view.View;

import com.bridera.lockersuit.GlobalConfig;

/**
 * The loader of one NativeAdController: a NativeAdManager on the controller's ad unit, whose events
 * go to the controller's listener (a shown ad as rendered, a click as onAdLoaded).
 */
public class AdTracker {
    private final NativeAdManager manager;
    private NativeAdListener listener;

    public AdTracker(Context context, NativeAdManager.AdConfig config, String adKey) {
        manager = new NativeAdManager(context, config, new NativeExpressAdLoader.AdSlotConfig(
                GlobalConfig.getAdMobUnit().placementId, 10800000L, 1, config.getMaxWidth()), adKey);
        // Events reach the listener only once one is set; any that come earlier are dropped.
        manager.setAdListener(new AdEventListener() {
            @Override
            public void onAdFailed(AdNetwork adNetwork, String name, AdErrorCode adErrorCode) {
                if (listener != null) {
                    listener.onAdFailed(adNetwork, name, adErrorCode);
                }
            }

            @Override
            public void onAdClicked(AdData adData) {
                if (listener != null) {
                    listener.onAdLoaded(adData);
                }
            }

            @Override
            public void onAdImpression(AdData adData, View adView) {
                if (listener != null) {
                    listener.onAdRendered(adData, adView);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; null stops all events being passed on.
     */
    public void setClickListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void startLoad() {
        manager.loadAds();
    }

    public void reportAdLoaded(NativeAdInfo adInfo) {
        // Only an AdData may be passed; any other NativeAdInfo throws ClassCastException.
        manager.reportAdReturn((AdData) adInfo);
    }

    /**
     * Lets go of the shown ad, if any, and of the requests in flight.
     */
    public void registerAdView(NativeAdInfo adInfo) {
        if (adInfo != null) {
            adInfo.destroy();
        }
        // The manager is destroyed whether or not an ad was given.
        manager.destroy();
    }
}
