/*
 * Drives one ad placement across two loaders. Each loadAds call starts a round: it resets the
 * clicked flag, reports the request, and asks both loaders to deliver through one shared
 * SingleClickListener. The first ad offered in a round is accepted, reported with the time since
 * loadAds and passed to onAdImpression. Later offers are refused, so MopubAdLoader caches them.
 * setAdListener must be called on this manager so both loaders and the impression callback share
 * one listener.
 */
package com.bridera.locker;

import android.content.Context;
import android.view.View;

import com.zalvovik.ad.util.AdPreferences;

public class NativeAdManager {

    private String adKey;
    private MopubAdLoader mopubLoader;
    private NativeExpressAdLoader admobLoader;
    /**
     * Reset by loadAds and set by the first accepted ad; it is what limits each round to one shown
     * ad.
     */
    private boolean clicked = false;
    private long lastRequestTime;
    private Context context;
    private AdEventListener adListener;
    private SingleClickListener clickListener;

    public NativeAdManager(Context context, MopubAdLoader.NativeAdConfig mopubAdConfig, NativeExpressAdLoader.AdSlotConfig admobAdConfig, String adKey) {
        this.context = context;
        mopubLoader = new MopubAdLoader(context, mopubAdConfig, adKey);
        admobLoader = new NativeExpressAdLoader(context, admobAdConfig, adKey);
        this.adKey = adKey;
        clickListener = new SingleClickListener();
    }


    public void loadAds() {
        lastRequestTime = System.currentTimeMillis();
        // The round-start row is sent before the loaders are asked, even if neither of them starts
        // a request.
        AdReportHelper.report(395010, new String[]{adKey}, null);
        clicked = false;
        boolean b1 = mopubLoader.loadAd(clickListener);
        // NativeExpressAdLoader.loadAd always returns false, so only the MoPub result decides
        // whether the follow-up row is sent.
        boolean b2 = admobLoader.loadAd(clickListener);
        if (b1 || b2) {
            AdReportHelper.report(395019, new String[]{adKey}, null);
        }
    }

    public void reportAdReturn(AdData adData) {
        // The network-and-unit key is built the same way as in every other row, for example
        // "ADMOB_unit".
        String adKey1 = AdReportHelper.buildAdKey(adData.getNetwork(), adData.getUnitId());
        AdReportHelper.report(395012, new String[]{adKey, adData.getName(), adKey1, null, adData.getReportData()}, null);
        if (adData.getNetwork() == AdNetwork.ADMOB) {
            // Only ADMOB returns store a timestamp, under key_last_admob_return_time in
            // AdPreferences.
            AdPreferences.getInstance(context).putLong("key_last_admob_return_time", System.currentTimeMillis());
        }
    }


    public void destroy() {
        mopubLoader.destroy();
        admobLoader.destroy();
    }

    public void setAdListener(AdEventListener adListener) {
        mopubLoader.setAdListener(adListener);
        admobLoader.setAdListener(adListener);
        this.adListener = adListener;
    }

    // Accepts only the first ad delivered after each loadAds() call
    private class SingleClickListener implements NativeAdManager.AdClickListener {
        @Override
        public boolean onAdClicked(View view, AdData adInfo) {
            if (!clicked) {
                long consume = System.currentTimeMillis() - lastRequestTime;
                String adKey1 = AdReportHelper.buildAdKey(adInfo.getNetwork(), adInfo.getUnitId());
                // Positions 5 to 7 are null so the elapsed milliseconds sit at index 8, the same
                // layout reportAdResult uses.
                AdReportHelper.report(395011, new String[]{adKey, adInfo.getName(), adKey1, null, adInfo.getReportData(), null, null, null, consume + ""}, null);
                clicked = true;
                if (adListener != null) {
                    adListener.onAdImpression(adInfo, view);
                }
                // Returning true tells the loader the ad was taken, so it does not cache it; false
                // makes MopubAdLoader keep it as displayedAd.
                return true;
            }
            return false;
        }
    }

    /**
     * The ad unit, view binder and ad width of a NativeAdController's ads.
     */
    public static class AdConfig extends MopubAdLoader.NativeAdConfig {
        public AdConfig(String adUnitId, com.mopub.nativeads.ad adSpec, int maxWidth) {
            super(adUnitId, adSpec, maxWidth);
        }
    }

    public interface AdClickListener {
        boolean onAdClicked(View adView, AdData extraInfo);
    }
}
