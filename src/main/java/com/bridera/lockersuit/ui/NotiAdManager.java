/*
 * Chooses and drives the ad shown in the notification list. The constructor picks the ad unit and
 * placement according to whether the keyguard is secure and builds a single NativeAdController.
 * Screen-on and power-disconnected broadcasts, routed through onSystemAction, lead to refreshAd,
 * which requests an ad only in locker mode 2 and as the AdStateChecker allows. onAdUnitLoaded
 * marks that controller as the shown ad once a matching unit reports loaded, and release destroys
 * it.
 */
package com.bridera.lockersuit.ui;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.bridera.locker.Logger;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.utils.AdConfigUtils;
import com.bridera.lockersuit.utils.DeviceUtils;
import com.bridera.lockersuit.utils.LockerFiles;
import com.bridera.lockersuit.utils.StatReporter;

public class NotiAdManager {
    private NativeAdController adView;
    public NativeAdController shownAd;
    private AdStateChecker checker;

    public interface AdStateChecker {
        public boolean isAdEnabled();

        public boolean isAdVisibleNow();

        public boolean isAdCached();
    }

    public NotiAdManager(Context context, NativeAdController.NativeAdCallback callback, AdStateChecker checker) {
        this.checker = checker;
        int adWidth = AdConfigUtils.getScreenWidth(context);
        // Starts true and stays true if reading the keyguard state throws, so the secure unit is
        // the fallback.
        boolean secure = true;
        try {
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            secure = km.isKeyguardSecure();
        } catch (Exception e) {
        }
        if (secure) {
            adView = new NativeAdController(context, adWidth, GlobalConfig.getMopubAdUnit(context).keyguardUnitId, "MAIN_PAGE_AD_WITH_KEYGUARD", R2.Layout.noti_ad_view_item, callback);
        } else {
            adView = new NativeAdController(context, adWidth, GlobalConfig.getMopubAdUnit(context).noKeyguardUnitId, "MAIN_PAGE_AD_WITH_OUT_KEYGUARD", R2.Layout.noti_ad_view_item, callback);
        }
    }

    public NativeAdController getShownAd() {
        return shownAd;
    }


    public void onAdUnitLoaded(String adUnit, Context context) {

        final String ADUNIT_NAME_SS = GlobalConfig.getMopubAdUnit(context).keyguardUnitId;
        final String ADUNIT_NAME_NOSS = GlobalConfig.getMopubAdUnit(context).noKeyguardUnitId;

        // Either unit id matches, whichever one the constructor chose; any other unit leaves
        // shownAd unchanged.
        if (adUnit.equals(ADUNIT_NAME_SS) || adUnit.equals(ADUNIT_NAME_NOSS)) {
            shownAd = adView;
        }
    }

    public void onSystemAction(Intent intent) {
        String action = intent.getAction();
        // Only these two actions are acted on; any other action is ignored.
        if (action.equals(Intent.ACTION_SCREEN_ON)) {
            onScreenOn();
        } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
            onPowerDisconnected();
        }
    }


    /**
     * Stays 0 until a disconnect happens, so the first screen-on always passes the 2 s check
     * below.
     */
    private long lastPowerDisconnectTime = 0L;

    protected void onPowerDisconnected() {
        lastPowerDisconnectTime = System.currentTimeMillis();
        refreshAd();
        StatReporter.reportText(397530, null, false);
    }

    protected void onScreenOn() {
        Logger.log("NotiListAdManager", "ACTION_SCREEN_ON");
        // A screen-on within 2 s of a disconnect, on either side (hence abs), is skipped because
        // onPowerDisconnected has already refreshed. Example: disconnect at 10 000 ms and screen
        // on at 11 500 ms gives |1500| ≤ 2000, so there is no refresh.
        final long delta = System.currentTimeMillis() - lastPowerDisconnectTime;
        DeviceUtils.log("NotiListAdManager", "Math.abs(delta): " + Math.abs(delta));
        if (Math.abs(delta) > 2 * 1000) {// 解决 power disconnect -> screen on 问题 。
            DeviceUtils.log("NotiListAdManager", "> 2 * 1000");
            // Both branches refresh; they differ only in which stat they report, which separates
            // screen-ons inside the notice light window with ads enabled from all others.
            if (LockerFiles.getInstance().isInNoticeLightWindow() && checker.isAdEnabled()) {
                refreshAd();
                StatReporter.reportText(397531, null, false);
                DeviceUtils.log("NotiListAdManager", "MSG_SCREEN_ON");
            } else {
                refreshAd();
                StatReporter.reportText(397529, null, false);
                DeviceUtils.log("NotiListAdManager", "USER_SCREEN_ON");
            }
        }
    }

    public void refreshAd() {
        // Requests an ad when none is visible, or when one is visible and isAdCached is true; in
        // any mode other than 2 nothing is requested.
        if (LockerManager.getInstance().getMode() == 2) {
            if (!checker.isAdVisibleNow()) {
                adView.requestAd();
            } else {
                if (checker.isAdCached()) {
                    adView.requestAd();
                }
            }
        }
    }

    public void release() {

        // Sets the controller to null after destroying it, so a second release does nothing.
        if (null != adView) {
            adView.destroy();
            adView = null;
        }
    }
}
