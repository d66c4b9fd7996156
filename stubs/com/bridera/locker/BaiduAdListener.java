package com.bridera.locker;

/**
 * Stand-in for the Baidu ad SDK's native ad listener.
 */
public interface BaiduAdListener {
    void onAdFailedToLoad(BaiduNativeAd ad, BaiduAdError error);

    void onAdLoaded(BaiduNativeAd ad);

    void onAdClicked(BaiduNativeAd ad);
}
