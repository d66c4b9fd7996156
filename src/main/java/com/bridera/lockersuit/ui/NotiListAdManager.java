/*
 * Requests one of four native ads in response to screen-on and power-disconnect broadcasts,
 * choosing the ad by event type. handleAction routes an intent to onScreenOn or
 * onPowerDisconnected, and each of these picks a message code and calls showAd. showAd requests
 * the matching holder's ad and reports a statistic, but only while LockerManager's current page is
 * 2. lastEventTime is set on power disconnect, so a screen-on within two seconds of it requests
 * nothing. release frees the holders and clears them to null.
 */
package com.bridera.lockersuit.ui;

import android.content.Context;
import android.content.Intent;

import com.bridera.locker.Logger;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.utils.AppConfig;
import com.bridera.lockersuit.utils.CommonUtils;
import com.bridera.lockersuit.utils.DisplayUtils;
import com.bridera.lockersuit.ui.mainpage.LockerManager;

public class NotiListAdManager {

    private Context context;
    private long lastEventTime = 0;
    private NativeAdHolder plugInAd;
    private NativeAdHolder manualScreenOnAd;
    private NativeAdHolder autoScreenOnAd;
    private NativeAdHolder unplugAd;

    /**
     * Together with the locker setting, this decides whether a screen-on requests autoScreenOnAd
     * (1502) or manualScreenOnAd (1501).
     */
    private ScreenOnCondition condition;

    public interface ScreenOnCondition {
        boolean isSatisfied();
    }

    /**
     * Builds all four holders at once at screen width. Each has its own AdMob and MoPub placement
     * ids and label, and all share the same item layout and listener.
     */
    public NotiListAdManager(Context context, NativeAdHolder.AdListener listener, ScreenOnCondition condition) {
        this.condition = condition;
        this.context = context;
        int width = DisplayUtils.getScreenWidth(context);
        plugInAd = new NativeAdHolder(context, width,
                GlobalConfig.getAdMobUnit().activatedPlacementId, GlobalConfig.getMopubAdUnit(context).activatedPlacementId,
                "Main page_Plug In power", R2.Layout.noti_ad_view_item, listener);

        manualScreenOnAd = new NativeAdHolder(context, width,
                GlobalConfig.getAdMobUnit().keyguardPlacementId, GlobalConfig.getMopubAdUnit(context).keyguardPlacementId,
                "Main page_Manually screen on", R2.Layout.noti_ad_view_item, listener);

        autoScreenOnAd = new NativeAdHolder(context, width,
                GlobalConfig.getAdMobUnit().noKeyguardPlacementId, GlobalConfig.getMopubAdUnit(context).noKeyguardPlacementId,
                "Main page_Auto screen on", R2.Layout.noti_ad_view_item, listener);

        unplugAd = new NativeAdHolder(context, width,
                GlobalConfig.getAdMobUnit().activatedFallbackPlacementId, GlobalConfig.getMopubAdUnit(context).activatedFallbackPlacementId,
                "Main page_Unplug the power", R2.Layout.noti_ad_view_item, listener);

    }

    /**
     * Actions other than these two are ignored. equals is called on the action, so the intent must
     * carry one.
     */
    public void handleAction(Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_SCREEN_ON)) {
            onScreenOn();
        } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
            onPowerDisconnected();
        }
    }

    /**
     * 拔电
     */
    protected void onPowerDisconnected() {
        // Recorded before showing the ad, so that onScreenOn ignores a screen-on that arrives
        // within two seconds.
        lastEventTime = System.currentTimeMillis();
        showAd(1504);
        StatReporter.reportTexts(397530, (String[])null, true);
    }

    /**
     * 亮屏
     */
    protected void onScreenOn() {
        Logger.debug("NotiListAdManager", "ACTION_SCREEN_ON");
        CommonUtils.log("NotiListAdManager", "Math.abs(delta): " + Math.abs(System.currentTimeMillis() - lastEventTime));
        // Math.abs makes the gap count in either direction. For example, a screen-on 1500 ms after
        // unplugging is skipped, while one at 2500 ms goes ahead. While lastEventTime is still 0
        // the gap equals the current time, so screen-ons before any unplug pass.
        if (Math.abs(System.currentTimeMillis() - lastEventTime) > 2 * 1000) {
            CommonUtils.log("NotiListAdManager", "> 2 * 1000");
            boolean isLockerEnable = AppConfig.getInstance().isLockerEnabled();
            if (isLockerEnable && condition.isSatisfied()) {
                showAd(1502);
                StatReporter.reportTexts(397531, (String[])null, true);
                CommonUtils.log("NotiListAdManager", "MSG_SCREEN_ON");
            } else {
                showAd(1501);
                StatReporter.reportTexts(397529, (String[])null, true);
                CommonUtils.log("NotiListAdManager", "USER_SCREEN_ON");
            }
        }
    }

    public void showAd(int msgId) {
        // Each message code selects one holder and its report id. A code outside 1501 to 1504
        // requests no ad.
        if (LockerManager.getInstance().getCurrentPage() == 2) {
            int actionId = 0;
            if (msgId == 1501) {
                actionId = 397535;
                manualScreenOnAd.requestAd();
            } else if (msgId == 1502) {
                actionId = 397537;
                autoScreenOnAd.requestAd();
            } else if (msgId == 1503) {
                actionId = 397534;
                plugInAd.requestAd();
            } else if (msgId == 1504) {
                actionId = 397536;
                unplugAd.requestAd();
            }
            StatReporter.reportTexts(actionId, (String[])null, true);
        }
    }

    /**
     * Each holder is released and set to null, so a second release call does nothing.
     */
    public void release() {
        if (plugInAd != null) {
            plugInAd.release();
            plugInAd = null;
        }
        if (manualScreenOnAd != null) {
            manualScreenOnAd.release();
            manualScreenOnAd = null;
        }
        if (autoScreenOnAd != null) {
            autoScreenOnAd.release();
            autoScreenOnAd = null;
        }
        if (unplugAd != null) {
            unplugAd.release();
            unplugAd = null;
        }
    }
}
