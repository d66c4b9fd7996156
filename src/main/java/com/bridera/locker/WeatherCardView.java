/*
 * Weather page of the locker pager: it turns selection of page 2 into the base class's onShow and
 * onHide, and sends ad, settings and city clicks to the locker controller or manager. On early
 * visits it either adds a launcher shortcut or offers one in a dialog. It registers as a card
 * lifecycle listener when built and unregisters in onDestroyed. Page lifecycle callbacks only
 * arrive after registerPageLifecycle, and ad clicks need setNavigation to have been called.
 */
package com.bridera.locker;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.background.CloudCmdProvider;
import com.bridera.lockersuit.ui.LockerSettingsActivity;
import com.bridera.lockersuit.ui.component.CommonDialog;
import com.bridera.lockersuit.ui.mainpage.AdCloseReason;
import com.bridera.lockersuit.ui.mainpage.CardLifecycleListener;
import com.bridera.lockersuit.ui.mainpage.LockerController;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.ui.mainpage.PageLifecycle;
import com.bridera.lockersuit.utils.DeviceUtils;
import com.bridera.lockersuit.utils.JunkPrefs;
import com.bridera.lockersuit.utils.PreferenceCache;

public class WeatherCardView extends BaseWeatherCardView implements
        CardLifecycleListener, PageLifecycle {
    private Context context2;
    private LockerController navigation;
    private CitySettingPage citySettingView;
    /**
     * Last page given to onPageSelected, so onShow and onHide fire only on moves into and out of
     * page 2.
     */
    private int state;
    /**
     * Built lazily on the first shortcut offer and dismissed in onDestroyed if it is still
     * showing.
     */
    private CommonDialog shortcutDialog;

    public WeatherCardView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LockerManager.getInstance().addCardLifecycleListener((CardLifecycleListener) this);
        context2 = context;
    }

    public void setNavigation(LockerController navigation) {
        this.navigation = navigation;
    }

    @Override
    public void onAdClicked() {
        navigation.close(AdCloseReason.AD_CLICKED);
    }

    @Override
    public void onSettingClicked() {
        if (navigation != null) {
            navigation.close(AdCloseReason.SETTINGS);
        }
        // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(GlobalConfig.getContext(),
                LockerSettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalConfig.getContext().startActivity(intent);
    }

    @Override
    public void onCitySettingClicked() {
        // A new city page on each tap; when the city changes, the shown weather is cleared until
        // new data loads.
        citySettingView = new CitySettingPage(getContext());
        CitySettingPage.CitySettingViewListener cityListener = new CitySettingPage.CitySettingViewListener() {
            @Override
            public void onCitySettingChanged() {
                WeatherCardView.super.clearWeather();
            }
        };
        citySettingView.setCitySettingViewListener(cityListener);
        LockerManager.getInstance().showSubPage(citySettingView, false);
    }

    public void registerPageLifecycle() {
        LockerManager.getInstance().addLifecycle((PageLifecycle) this);
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onShown() {
        // Each time the page lifecycle reports the locker shown, weather is reloaded through the
        // base refresh.
        super.refresh();
    }

    @Override
    public void onDestroyed() {
        super.onDestroy();
        LockerManager.getInstance().removeCardLifecycleListener((CardLifecycleListener) this);
        if (shortcutDialog != null && shortcutDialog.isShowing()) {
            shortcutDialog.dismiss();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPanelHidden() {
    }

    @Override
    public void onPageScrolled(int position, float offset) {
        // fade the card while the pager moves
        setAlpha(position == 2 ? (float) Math.pow(Math.abs(offset), 3)
                : .5f + (float) Math.pow(Math.abs(offset), 6));
    }

    @Override
    public void onPageSelected(int page) {
        // Selecting page 2 again while it is already shown does nothing.
        if (2 == page && state != 2) {
            super.onShow();
            if (!GlobalConfig.isPlugin()) {
                // The shortcut offer runs only outside plugin mode and until it has been asked
                // once. A detail page never opened before, with the cloud switch on, gets the
                // shortcut without asking; otherwise maybeAskShortcut decides.
                if (!PreferenceCache.getInstance().getBoolean("HAS_ASK_SHOURT_CUT",
                        false)) {
                    boolean weatherDetailHasOpen = PreferenceCache.getInstance().getBoolean(
                            "WEATHER_DETAIL_HAS_OPEN", false);
                    CloudCmdProvider.getInstance();
                    boolean weatherDetailShortCutSwitch = CloudCmdProvider
                            .getCloudBoolean(
                                    "default_weather_shortcut",
                                    false);
                    if (!weatherDetailHasOpen && weatherDetailShortCutSwitch) {
                        DeviceUtils.addLauncherShortcut(context2);
                    } else {
                        maybeAskShortcut();
                    }
                }
            }
            // 用户打开详情时 置标志位为已打开
            PreferenceCache.getInstance().putBoolean("WEATHER_DETAIL_HAS_OPEN",
                    true);
            // Counts this entry toward the thresholds in shouldShowAd, only when ads are not
            // blocked.
            if (!JunkPrefs.getInstance(GlobalConfig.getContext()).isAdBlocked()
                    && LockerManager.getInstance().getCurrentPage() == 2) {
                JunkPrefs.getInstance(GlobalConfig.getContext()).increaseEnterCount();
            }
        } else if (2 != page && state == 2) {
            super.onHide();
        }
        state = page;
    }

    // counts visits and offers the launcher shortcut from the third one on
    private void maybeAskShortcut() {
        // Worked: the counter starts at 1, so the first two calls store 2 and 3. The third call
        // sees 3, marks the offer as asked so onPageSelected stops calling here, and shows the
        // dialog.
        int moveInCount = PreferenceCache.getInstance().getInt("MOVE_IN_WEATHER", 1);
        if (moveInCount >= 3) {
            PreferenceCache.getInstance().putBoolean("HAS_ASK_SHOURT_CUT", true);
            if (shortcutDialog == null) {
                shortcutDialog = new CommonDialog(getContext());
                shortcutDialog.setMessage(R.string.short_cut_message);
                shortcutDialog.setButtonText(R.string.short_cut_dlg_left_text,
                        R.string.short_cut_dlg_right_text);
                // Only the right button has an action: it adds the shortcut and dismisses the
                // dialog.
                shortcutDialog.setButtonListeners(null, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeviceUtils.addLauncherShortcut(context2);
                        if (shortcutDialog.isShowing()) {
                            shortcutDialog.dismiss();
                        }
                    }
                });
            }
            if (!shortcutDialog.isShowing()) {
                shortcutDialog.show();
            }
        } else {
            PreferenceCache.getInstance().putInt("MOVE_IN_WEATHER", moveInCount + 1);
        }
    }
}
