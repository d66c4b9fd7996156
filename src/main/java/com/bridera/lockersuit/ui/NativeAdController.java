/*
 * Drives one native ad slot. The constructor builds the ad config, creates an AdTracker for it and
 * installs a listener, and requestAd starts a load. When an ad renders, the listener fills in an
 * icon and call-to-action text if they are missing, reports stats, and 10 ms later stores the ad
 * and its view and hands both to the NativeAdCallback. The controller registers with
 * AdLifecycleRegistry so that pause and resume reach the current ad. destroy detaches the
 * listener, clears the callback and unregisters.
 */
package com.bridera.lockersuit.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mopub.nativeads.y;
import com.bridera.locker.AdTracker;
import com.bridera.locker.NativeAdManager;
import com.bridera.locker.AdNetwork;
import com.bridera.locker.NativeAdInfo;
import com.bridera.locker.NativeAdListener;
import com.bridera.locker.AdErrorCode;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.foreground.ForegroundBinderProxy;
import com.bridera.lockersuit.ui.mainpage.AdLifecycleListener;
import com.bridera.lockersuit.ui.mainpage.AdLifecycleRegistry;
import com.bridera.lockersuit.utils.AdSessionUtils;
import com.bridera.lockersuit.utils.StatReporter;

public class NativeAdController implements AdLifecycleListener {
    private AdTracker loader;
    private NativeAdCallback callback;
    /**
     * adData and adView are set only by the delayed render step, and only while a callback is
     * present; until then they stay null and onPause/onResume do nothing.
     */
    public NativeAdInfo adData;
    public View adView;
    /**
     * Holds the ad unit id passed to the constructor.
     */
    public String placement;
    /**
     * Created with no Looper argument, so it posts to the thread that constructed the controller;
     * the delayed render step runs there.
     */
    private Handler handler = new android.os.Handler();

    public interface NativeAdCallback {
        public void onAdRendered(NativeAdInfo data, View adView);

        public void onAdClicked();
    }

    public NativeAdController(final Context context, int width, String adUnitId, String placementId, int layoutRes, NativeAdCallback callback) {
        this.callback = callback;
        // Registered immediately and stays registered until destroy is called.
        AdLifecycleRegistry.getInstance().register(this);
        this.placement = adUnitId;
        y viewBinder = new y.a(layoutRes)
                .d(R2.Id.native_ad_main_image)
                .e(R2.Id.native_ad_icon_image)
                .a(R2.Id.native_ad_title)
                .b(R2.Id.native_ad_text)
                .g(R.id.admix_ad_main_image)
                .c(R2.Id.native_call_to_action)
                .f(R2.Id.native_ad_daa_icon_image)
                .a();

        NativeAdManager.AdConfig config = new NativeAdManager.AdConfig(adUnitId, viewBinder, width);
        loader = new AdTracker(context, config, placementId);
        loader.setClickListener(new NativeAdListener() {
            @Override
            public void onAdRendered(final NativeAdInfo data, final View adView) {
                // The icon view is changed only when the ad supplies a drawable; otherwise it
                // stays as the layout defines it.
                if (data.iconDrawable != null) {
                    ImageView iconView = (ImageView) adView.findViewById(R2.Id.native_ad_daa_icon_image);
                    if (iconView != null) {
                        iconView.setImageDrawable(data.iconDrawable);
                        iconView.setVisibility(View.VISIBLE);
                    }
                }

                TextView ctaView = (TextView) adView.findViewById(R2.Id.native_call_to_action);
                if (ctaView != null) {
                    CharSequence cta = ctaView.getText();
                    // Falls back to the default call-to-action string when the rendered button
                    // text is empty.
                    if (TextUtils.isEmpty(cta)) {
                        ctaView.setText(context.getResources().getString(R2.string.default_cta));
                    }
                }

                StatReporter.reportText(397564, null, false);

                NativeAdController.notifyAdRendered(data);
                // The callback is read again when the runnable runs, so a destroy or
                // setListener(null) within the 10 ms stops the ad from being stored or reported as
                // loaded.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != NativeAdController.this.callback) {
                            NativeAdController.this.adView = adView;
                            NativeAdController.this.adData = data;
                            NativeAdController.this.callback.onAdRendered(data, adView);
                            loader.reportAdLoaded(data);
                            StatReporter.getInstance().reportWithLocale(data.getPlacementId(), 397514, "");
                        }
                    }
                }, 10);
                AdSessionUtils.recordAdEvent();
            }

            @Override
            public void onAdFailed(AdNetwork network, String placement, AdErrorCode errorCode) {
                // Failures only report a stat with the error message; no retry is made here.
                StatReporter.getInstance().reportWithLocale(placement, 397565, errorCode.getMessage());
            }

            @Override
            public void onAdLoaded(NativeAdInfo data) {
                StatReporter.getInstance().reportWithLocale(data.getPlacementId(), 397515, "");
                // The callback is checked because destroy and setListener can set it to null.
                if (null != NativeAdController.this.callback) {
                    NativeAdController.this.callback.onAdClicked();
                }
            }
        });

    }

    public void setListener(NativeAdCallback callback) {
        this.callback = callback;
    }

    /**
     * Removes the listener so late events no longer reach this controller, and clears the callback
     * so a pending delayed render step does nothing. It then stops lifecycle forwarding.
     */
    public void destroy() {
        loader.setClickListener(null);
        loader.registerAdView(adData);
        callback = null;
        AdLifecycleRegistry.getInstance().unregister(this);
        Log.d("tobin", "destory");
    }

    @Override
    public void onPause() {
        if (null != adData) {
            adData.pause();
        }
    }

    @Override
    public void onResume() {
        if (null != adData) {
            adData.resume();
        }
    }

    public void requestAd() {
        loader.startLoad();
        StatReporter.reportText(397563, null, false);
        AdSessionUtils.recordAdEvent();
    }


    /**
     * Static so any rendered ad can be passed in. When isFacebookAd() is true it starts request
     * 1005 through the foreground binder proxy with an empty bundle; a RemoteException is printed,
     * not rethrown.
     */
    public static void notifyAdRendered(NativeAdInfo adInfo) {
        if (adInfo.isFacebookAd()) {
            try {
                ForegroundBinderProxy.getInstance().start(1005, new Bundle(), null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
