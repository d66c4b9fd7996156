/*
 * Wraps a NativeAdManager configured with a MoPub native config and a native express slot config,
 * and relays its events to one AdListener. requestAd starts a load and reports it. An impression
 * is reported, may trigger a foreground service command, and reaches the listener after a short
 * delay. A click is reported and passed on as onAdClosed, while failures are only reported.
 * release detaches everything, so delayed callbacks that fire afterwards find no listener and do
 * nothing.
 */
package com.bridera.lockersuit.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;

import com.mopub.nativeads.ViewBinder;
import com.bridera.locker.AdData;
import com.bridera.locker.AdErrorCode;
import com.bridera.locker.AdEventListener;
import com.bridera.locker.AdNetwork;
import com.bridera.locker.MopubAdLoader;
import com.bridera.locker.NativeAdManager;
import com.bridera.locker.NativeExpressAdLoader;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.foreground.ForegroundBinderProxy;
import com.bridera.lockersuit.utils.StatReporter;

/**
 * 统一处理原生广告的加载和展示
 */
public class NativeAdHolder {
    private NativeAdManager adLoader;
    /**
     * new Handler() binds to the constructing thread's Looper. The constructor must therefore run
     * on a thread that has one, and delayed impression callbacks run on that thread.
     */
    private Handler handler = new Handler();

    private AdListener listener;

    public NativeAdHolder(Context context, int adCount, String googleKey, String mopubKey, String key, int layoutId, AdListener listener) {
        this.listener = listener;
        // The layout passed as layoutId must contain these view IDs for the MoPub renderer to fill
        // the ad fields.
        ViewBinder bind = new ViewBinder.Builder(layoutId)
                .mainImageId(R2.Id.native_ad_main_image)
                .iconImageId(R2.Id.native_ad_icon_image)
                .titleId(R2.Id.native_ad_title)
                .textId(R2.Id.native_ad_text)
                .callToActionId(R2.Id.native_call_to_action)
                .privacyInformationIconImageId(R2.Id.native_ad_daa_icon_image)
                .build();

        // The dimension is truncated to whole pixels and used as the express slot height.
        int adH = (int) context.getResources().getDimension(R2.Dimen.ad_default_h);
        MopubAdLoader.NativeAdConfig mpConfig = new MopubAdLoader.NativeAdConfig(
                mopubKey, bind, adCount);

        NativeExpressAdLoader.AdSlotConfig aslotConfig = new NativeExpressAdLoader.AdSlotConfig(
                googleKey, 10800000L, adCount, adH);

        adLoader = new NativeAdManager(context, mpConfig,
                aslotConfig, key);

        adLoader.setAdListener(new AdEventListener() {
            @Override
            public void onAdImpression(final AdData adData, final View adView) {
                StatReporter.reportTexts(397564, (String[]) null, true);
                notifyRemoteService(adData);

                // 稍作延迟后再通知监听者
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This check covers release() being called inside the 10 ms delay. In that
                        // case the return report and the locale stat are also skipped.
                        if (null != listener) {
                            listener.onAdImpression(adData, adView);
                            adLoader.reportAdReturn(adData);
                            StatReporter.getInstance().reportWithLocale(adData.getAdId(), 397514, "");
                        }
                    }
                }, 10);
            }

            @Override
            public void onAdFailed(AdNetwork network, String id, AdErrorCode errorCode) {
                // Failures go only to stats; the listener is not told.
                StatReporter.getInstance().reportWithLocale(id, 397565, errorCode.getMessage());
            }

            @Override
            public void onAdClicked(AdData adData) {
                StatReporter.getInstance().reportWithLocale(adData.getAdId(), 397515, "");
                if (null != listener) {
                    // AdListener has no click callback, so a click reaches the caller as
                    // onAdClosed.
                    listener.onAdClosed();
                }
            }
        });
    }

    public void release() {
        // The listener is detached before destroy, so the loader has no callback to call during or
        // after teardown.
        adLoader.setAdListener(null);
        adLoader.destroy();
        listener = null;
    }

    public void requestAd() {
        adLoader.loadAds();
        StatReporter.reportTexts(397563, (String[]) null, true);
    }

    public static void notifyRemoteService(AdData data) {
        // Only ads flagged by shouldNotifyService start the foreground command. A RemoteException
        // is printed and swallowed, so impression handling carries on.
        if (data.shouldNotifyService()) {
            try {
                ForegroundBinderProxy.getInstance().start(1005, new Bundle(), null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public interface AdListener {
        void onAdImpression(final AdData adData, final View adView);

        void onAdClosed();
    }
}
