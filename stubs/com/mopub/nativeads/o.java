package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the MoPub SDK's native ad request (MoPubNative, obfuscated name o). There is no ad
 * server: a request answers "no ad" unless a test's own call handed its ad unit an answer first,
 * either an ad or the class name of a custom native (with its server extras), which the request
 * then loads by that name, as the SDK does. Each answer serves one request. The result comes on
 * the main looper; b() gives the loaded ad, or null.
 */
public class o {
    public interface a {
        /** The request finished; b() holds its ad, or null. */
        void a();
    }

    private static final Map<String, Object[]> answers = new HashMap<String, Object[]>();
    private static int requests;

    /** Hands the next request for this ad unit an ad. */
    public static void a(String adUnitId, StaticNativeAd ad) {
        answers.put(adUnitId, new Object[]{ad});
    }

    /** Hands the next request for this ad unit a custom native to load, by class name. */
    public static void a(String adUnitId, String customNativeClass, Map<String, String> serverExtras) {
        answers.put(adUnitId, new Object[]{customNativeClass, serverExtras});
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private a callback;
    private m renderer;
    private n result;

    public void a(a callback) {
        this.callback = callback;
    }

    public void a(m renderer) {
        this.renderer = renderer;
    }

    public n b() {
        return result;
    }

    /** Ends the request: it calls back no more. */
    public void a() {
        callback = null;
    }

    @SuppressWarnings("unchecked")
    public void a(final Context context, String adUnitId, x params) {
        final String requestId = adUnitId + "#" + (++requests);
        Object[] answer;
        synchronized (answers) {
            answer = answers.remove(adUnitId);
        }
        if (answer == null) {
            finish(null);
        } else if (answer[0] instanceof StaticNativeAd) {
            finish(new n(context, (StaticNativeAd) answer[0], renderer, "com.mopub.nativeads.MoPubCustomEventNative", requestId));
        } else {
            final String className = (String) answer[0];
            Map<String, Object> localExtras = new HashMap<String, Object>();
            localExtras.put("com_mopub_ad_unit_id", adUnitId);
            try {
                CustomEventNative custom = (CustomEventNative) Class.forName(className).newInstance();
                custom.loadNativeAd(context, new CustomEventNativeListener() {
                    @Override
                    public void onNativeAdLoaded(StaticNativeAd ad) {
                        finish(new n(context, ad, renderer, className, requestId));
                    }

                    @Override
                    public void onNativeAdFailed(NativeErrorCode errorCode) {
                        finish(null);
                    }
                }, localExtras, (Map<String, String>) answer[1]);
            } catch (ReflectiveOperationException e) {
                finish(null);
            }
        }
    }

    private void finish(final n ad) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                result = ad;
                if (callback != null) {
                    callback.a();
                }
            }
        });
    }
}
