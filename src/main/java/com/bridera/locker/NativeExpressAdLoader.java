/*
 * Holds the configuration for an AdMob native express placement and registers its unit id with the
 * placement key in KeyValueCache. loadAd never starts a request and always returns false. destroy
 * detaches the listener from every view in adViews and empties the list. setAdListener stores the
 * listener that NativeAdManager shares across its loaders.
 */
package com.bridera.locker;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class NativeExpressAdLoader {
    private Vector<NativeExpressAdView> adViews;
    private String adKey;
    private Context context;
    private AtomicBoolean loading=new AtomicBoolean(false);
    private AdEventListener adListener;
    private AdSlotConfig config;
    private AdRequest adRequest;

    public NativeExpressAdLoader(Context context, AdSlotConfig config, String adKey) {
        adViews = new Vector<>();
        this.adKey = adKey;
        this.context = context;
        this.config = config;
        if (hasValidConfig()) {
            // Unlike MopubAdLoader, the unit id is registered only when it is non-null and
            // non-empty, so KeyValueCache never sees a null key from here.
            KeyValueCache.put(config.adUnitId, adKey);
        }
        // One AdRequest with default settings is built at construction.
        adRequest=new AdRequest.Builder().build();
    }


    private boolean hasValidConfig() {
        return config != null && config.getAdUnitId() != null && config.getAdUnitId().length() >0;
    }


    // Never starts a request
    public boolean loadAd(final NativeAdManager.AdClickListener clickListener) {
        return false;
    }

     /**
      * Only the unit id has a getter; the timeout, ad count and refresh interval are stored but
      * not read by the shown code.
      */
     public static class AdSlotConfig {
         private String adUnitId;
         private long timeoutMillis;
         private int maxAds;
         private int refreshInterval;

        public AdSlotConfig(String adUnitId, long timeoutMillis, int maxAds, int refreshInterval) {
            this.adUnitId = adUnitId;
            this.timeoutMillis = timeoutMillis;
            this.maxAds = maxAds;
            this.refreshInterval = refreshInterval;
        }

        public String getAdUnitId() {
            return adUnitId;
        }


    }

    public void destroy(){
        if (adViews.size()>0){
            for (NativeExpressAdView temp:adViews){
                // Passing null detaches the listener from each view before the list is cleared.
                temp.setAdListener(null);
            }
            adViews.clear();
        }
    }

    public void setAdListener(AdEventListener adListener) {
        this.adListener = adListener;
    }

}
