/*
 * Adapts Baidu native ads to the mediation layer. loadNativeAd first checks a global enable flag,
 * then requires a numeric placement id in the server extras; only then does it build a
 * BaiDuNativeAdLoader and start loading. The loader registers a BaiduAdListener in its
 * constructor, so every later event reaches it. A successful load fills this ad's fields and
 * pre-caches the images before success is reported, while a load or caching failure is passed to
 * the mediation listener. Results here go only to the mediation listener and the log; nothing is
 * sent to ReportDispatcher.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bridera.locker.BaiduAdError;
import com.bridera.locker.BaiduAdListener;
import com.bridera.locker.BaiduConfig;
import com.bridera.locker.BaiduNativeAd;
import com.bridera.locker.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaiDuNativeCustom extends CustomEventNative {

    private static final String BAIDU_ID_KEY = "placement_id";
    private static long lastRequestTime = 0;

    @Override
    protected void loadNativeAd(@NonNull Context context,
                                @NonNull CustomEventNativeListener customEventNativeListener,
                                @NonNull Map<String, java.lang.Object> localExtras,
                                @NonNull Map<String, String> serverExtras) {
        // When the flag is off, no request is made and the listener fails at once with a
        // configuration error.
        if (!BaiduConfig.enabled){
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        // Missing or empty ids are rejected here, before any parsing.
        if (extrasAreValid(serverExtras)) {
            int id;
            try {
                // Example: "1234" parses to 1234, while "12ab" or a value beyond int range throws
                // and ends in a configuration error.
                id = Integer.parseInt(serverExtras.get(BAIDU_ID_KEY));

            } catch (NumberFormatException e) {
                Logger.error("mopubRequest", "baiduId error ");
                customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
                return;
            }
            String mCurrentUnitId = null;
            if (localExtras != null) {
                mCurrentUnitId = (String) localExtras.get("com_mopub_ad_unit_id");
            }
            // The loader attaches its event listener in its constructor, so the listener is in
            // place before loadAd sends the request.
            BaiDuNativeAdLoader baiDuNativeAdLoader = new BaiDuNativeAdLoader(context, mCurrentUnitId, customEventNativeListener, id);

            //发送广告请求
            baiDuNativeAdLoader.loadAd();
            Logger.info("mopubRequest", "request baidu id: " + id);
        } else {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
            Logger.error("mopubRequest", "baidu loadNativeAd error NATIVE_ADAPTER_CONFIGURATION_ERROR ");
        }
    }

    private boolean extrasAreValid(Map<String, String> serverExtras) {
        String baiDuId = serverExtras.get(BAIDU_ID_KEY);
        return (baiDuId != null && baiDuId.length() > 0);
    }

    /**
     * Static, so it holds no reference to an adapter instance; it is itself the ad object passed
     * to onNativeAdLoaded.
     */
    public static class BaiDuNativeAdLoader extends StaticNativeAd {

        private CustomEventNativeListener listener;
        /**
         * Created in the constructor from the parsed id and public, so code holding the loader can
         * reach the Baidu ad directly.
         */
        public BaiduNativeAd nativeAd;
        private Context context;
        private String adUnitId;
        public BaiDuNativeAdLoader(Context context, String adUnitId, CustomEventNativeListener listener, int id) {
            this.listener = listener;
            this.context = context;
            this.adUnitId = adUnitId;
            nativeAd = new BaiduNativeAd(context, id, 1);

            //设置广告事件监听器
            nativeAd.setAdListener(new BaiduAdListener() {

                @Override
                public void onAdFailedToLoad(BaiduNativeAd ad, BaiduAdError adError) {
                    Logger.error("mopubRequest", "baidu onAdFailedToLoad " + adError.getErrorMessage());

                    // Every Baidu error maps to UNSPECIFIED; the Baidu message reaches only the
                    // log.
                    NativeErrorCode noAdErrror = NativeErrorCode.UNSPECIFIED;
                    listener.onNativeAdFailed(noAdErrror);
                }

                @Override
                public void onAdLoaded(BaiduNativeAd eventArgs) {
                    // A missing title becomes null here, and the description is handled the same
                    // way.
                    String title = eventArgs.getTitle() == null ? null : eventArgs.getTitle().toString();
                    g(title);

                    String desc = eventArgs.getDescription() == null ? null : eventArgs.getDescription().toString();
                    h(desc);

                    String iconUrl = eventArgs.getIconUrl();
                    d(iconUrl);

                    String mainImageUrl = eventArgs.getImageUrl();
                    c(mainImageUrl);

                    // Unlike the title and description, a missing call to action becomes an empty
                    // string rather than null.
                    String callToAction = eventArgs.getCallToAction() == null ? "" : eventArgs.getCallToAction().toString();
                    f(callToAction);

                    List<String> imageUrlList = new ArrayList<>();
                    imageUrlList.add(k());
                    imageUrlList.add(l());

                    NativeImageHelper.preCacheImages(context, imageUrlList, new NativeImageHelper.ImageListener() {
                        @Override
                        public void onImagesCached() {

                            // Success is signalled only after image caching has finished, and c_()
                            // is called right after it.
                            listener.onNativeAdLoaded(BaiDuNativeAdLoader.this);
                            c_();
                            Logger.debug("mopubRequest", "baidu ad fetch success");
                        }

                        @Override
                        public void onImagesFailedToCache(NativeErrorCode error) {
                            // A caching failure fails the whole ad with the caching error.
                            listener.onNativeAdFailed(error);
                            Logger.error("mopubRequest", "baidu onImagesFailedToCache error " + error.toString());
                        }
                    });
                }

                @Override
                public void onAdClicked(BaiduNativeAd eventArgs) {
                    // Clicks arrive through this SDK callback, which calls d_(); no view click
                    // handling is defined in this class.
                    d_();
                }
            });
        }

        /**
         * Must be called after construction; results then arrive through the listener set in the
         * constructor.
         */
        public void loadAd() {
            nativeAd.loadAd();
        }
    }
}
