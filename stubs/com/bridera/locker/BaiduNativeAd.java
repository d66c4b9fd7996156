package com.bridera.locker;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Baidu ad SDK's native ad, which BaiDuNativeCustom calls. There is no ad server:
 * a load fails with "no fill" unless a test's own call handed its placement id an ad first, given
 * as its title, description, icon url, image url and call to action.
 */
public class BaiduNativeAd {
    private static final Map<Integer, String[]> ads = new HashMap<Integer, String[]>();
    private final int placementId;
    private BaiduAdListener listener;
    private String[] fields;

    /** Hands the next load of this placement an ad. */
    public static synchronized void serve(int placementId, String title, String description, String iconUrl,
                                          String imageUrl, String callToAction) {
        ads.put(placementId, new String[]{title, description, iconUrl, imageUrl, callToAction});
    }

    public BaiduNativeAd(Context context, int placementId, int count) {
        this.placementId = placementId;
    }

    public void setAdListener(BaiduAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        synchronized (BaiduNativeAd.class) {
            fields = ads.remove(placementId);
        }
        if (fields == null) {
            listener.onAdFailedToLoad(this, new BaiduAdError("no fill"));
        } else {
            listener.onAdLoaded(this);
        }
    }

    public CharSequence getTitle() {
        return fields[0];
    }

    public CharSequence getDescription() {
        return fields[1];
    }

    public String getIconUrl() {
        return fields[2];
    }

    public String getImageUrl() {
        return fields[3];
    }

    public CharSequence getCallToAction() {
        return fields[4];
    }
}
