package com.bridera.locker;

import android.content.Context;

import com.mopub.nativeads.NativeErrorCode;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppLovin SDK's native ad loader, which ApplovinCustomNative calls. There is no
 * ad server: a load answers "no fill" unless a test's own call handed its placement an ad first.
 */
public class FeedLoader {
    public interface FeedListener {
        void onError(NativeErrorCode errorCode);

        void onLoaded(NativeAd ad);
    }

    private static final Map<String, NativeAd> ads = new HashMap<String, NativeAd>();
    private final String placementId;
    private final FeedListener listener;

    /** Hands the next load of this placement an ad. */
    public static synchronized void serve(String placementId, NativeAd ad) {
        ads.put(placementId, ad);
    }

    public FeedLoader(Context context, String placementId, FeedListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void startLoading() {
        NativeAd ad;
        synchronized (FeedLoader.class) {
            ad = ads.remove(placementId);
        }
        if (ad == null) {
            listener.onError(NativeErrorCode.NETWORK_NO_FILL);
        } else {
            listener.onLoaded(ad);
        }
    }
}
