/*
 * Loads a list of campaigns through CampaignLoader and shows the first one as a native ad.
 * loadNativeAd stores the application context, builds a MotiveNativeAdLoader that receives the
 * loader callbacks, starts loading, reports a request event and records its time. On success the
 * first campaign fills the ad, the rest are saved to CampaignCache, and the images are pre-cached
 * before success is reported. Each result the inner loader receives is reported through
 * returnReport with the time elapsed since the request.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zalvovik.ad.util.UtilTools;
import com.bridera.locker.KeyValueCache;
import com.bridera.locker.Campaign;
import com.bridera.locker.CampaignCache;
import com.bridera.locker.CampaignLoader;
import com.bridera.locker.ReportDispatcher;
import com.bridera.locker.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MotiveNativeCustom extends CustomEventNative {

    /**
     * Shared with the inner loader, which reads it in its constructor and its callbacks.
     */
    private Context mContext;
    private long lastRequestTime;

    public MotiveNativeCustom() {
        lastRequestTime = 0;
    }

    @Override
    protected void loadNativeAd(@NonNull Context context, @NonNull CustomEventNativeListener customEventNativeListener,
                                @NonNull Map<String, Object> localExtras, @NonNull Map<String, String> serverExtras) {
        // Must be set before the loader is constructed below, since its constructor passes this
        // context to n.
        mContext = UtilTools.getContext();
        String mCurrentUnitId = null;
        if (localExtras != null) {
            mCurrentUnitId = (String) localExtras.get("com_mopub_ad_unit_id");
        }
        // No server extras are checked, so every call starts a load.
        CampaignLoader campaignLoader = new CampaignLoader(new MotiveNativeAdLoader(mCurrentUnitId,customEventNativeListener));
        campaignLoader.load();

        ReportDispatcher.getInstance().report(395022, new String[]{KeyValueCache.get(mCurrentUnitId), mCurrentUnitId, this.getClass().getName()}, null);
        lastRequestTime = System.currentTimeMillis();
    }

    private void returnReport(String Rsult, String msg, String unitId) {
        // Elapsed milliseconds since the request recorded in loadNativeAd, sent as text in the
        // last of nine slots.
        long elpased = (System.currentTimeMillis() - lastRequestTime);
        String[] eventArgs = {KeyValueCache.get(unitId), unitId, this.getClass().getName(), null, null, null, null, null, elpased + ""};
        ReportDispatcher.getInstance().report(395023, eventArgs, Rsult, msg);
    }

    private class MotiveNativeAdLoader extends StaticNativeAd implements CampaignLoader.CampaignListener{

        private String adUnitId;
        private n viewBinder;
        private Campaign nativeAd;
        private CustomEventNativeListener listener;

        private MotiveNativeAdLoader(String adUnitId,CustomEventNativeListener customEventNativeListener){
            super();
            this.adUnitId = adUnitId;
            viewBinder = new n(MotiveNativeCustom.this.mContext);
            listener = customEventNativeListener;
        }


        @Override
        public void onError(NativeErrorCode nativeErrorCode) {
            // Failures here are logged, passed to the listener and reported.
            Logger.error("mopubRequest", "motive ad onError code : " + nativeErrorCode.toString());
            listener.onNativeAdFailed(nativeErrorCode);
            // Reports the enum constant's name with result "1".
            returnReport("1", nativeErrorCode.name(), adUnitId);
        }

        @Override
        public void onLoaded(List<Campaign> list) {
            // remove(0) both takes the shown campaign and shrinks the list: with 3 campaigns the
            // first is shown and the other 2 are cached. An empty list makes remove(0) throw.
            nativeAd = list.remove(0);
            CampaignCache.save(list,mContext);
            g(nativeAd.getTitle());
            if (nativeAd.getContent()!=null) {
                h(nativeAd.getContent());
            }
            // Only the first creative's URL is used, so the campaign needs at least one creative.
            c(nativeAd.getCreatives().get(0).getUrl());
            d(nativeAd.getAppIconSmall());
            List<String> imageUrlList = new ArrayList<>();
            // Only non-null results of k() and l() are pre-cached.
            if (k() != null)
                imageUrlList.add(k());
            if (l() != null)
                imageUrlList.add(l());

            NativeImageHelper.preCacheImages(mContext, imageUrlList, new NativeImageHelper.ImageListener() {
                @Override
                public void onImagesCached() {

                    // The mediation listener is told first, then the success report with result
                    // "0" is sent, then c_() is called.
                    listener.onNativeAdLoaded(MotiveNativeAdLoader.this);
                    returnReport("0", "0", adUnitId);
                    c_();
                }

                @Override
                public void onImagesFailedToCache(NativeErrorCode error) {
                    Logger.error("mopubRequest", "motive onImagesFailedToCache code : " + error.toString());
                    listener.onNativeAdFailed(error);
                    String code = error == null ? -1 + "" : error.toString() + "";
                    returnReport("1", code, adUnitId);
                }
            });
        }

        @Override
        public void a(@NonNull View view) {
            viewBinder.a(view, this);
        }

        @Override
        public void b(@Nullable View view) {

            // d_() runs first, then the tracking link of the campaign stored by onLoaded is
            // opened, so a load must have finished before a click.
            d_();
            nativeAd.openTrackingLink(mContext);
        }
    }
}
