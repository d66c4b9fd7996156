package com.bridera.lockersuit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bridera.locker.INotificationHostService;
import com.bridera.locker.NotificationHostManager;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.R2;

import com.bridera.lockersuit.utils.AppConfig;
import com.bridera.lockersuit.utils.BoolPrefs;
import com.bridera.lockersuit.utils.SdkPreferences;
import com.bridera.main.MainActivity;
import com.bridera.main.StartDriver;
import com.bridera.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/** The settings page's jobs, run from the launcher's Settings button as a user would. */
@RunWith(RobolectricTestRunner.class)
public class LockerSettingsActivityTest {
    private StartDriver driver;

    @Before
    public void openSettings() throws Exception {
        // The server starts before the app launches.
        LocalServer.start(0);
        driver = StartDriver.launch();
        // Every test starts with the master switch off and without notification access. Tests that
        // need access grant it after this.
        AppConfig.getInstance().setCustomData("allow_locker_power", "false");
        NotificationHostManager.getInstance().setHost(null);
        driver.tap("locker_settings");
    }

    @After
    public void close() {
        driver.close();
    }

    private View view(String idName) {
        Activity activity = driver.current().get();
        // Views are looked up by resource name. getIdentifier gives 0 for an unknown name, so a
        // misspelt name surfaces as a null view.
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    private String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** Picks an option of the radio dialog showing, as a tap on it does. */
    private void choose(int option) throws Exception {
        // Works on the latest dialog. option is the child index within its radio group.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RadioGroup group = (RadioGroup) dialog.findViewById(R.id.radio_group);
        group.getChildAt(option).performClick();
        driver.settle();
        // A choice must close the dialog by itself.
        assertFalse(dialog.isShowing());
    }

    /** A notification host that has the user's notification access, as the host app answers. */
    private void grantNotificationAccess() {
        NotificationHostManager.getInstance().setHost((INotificationHostService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{INotificationHostService.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Same answers as the white list's host: true for booleans and null
                        // otherwise, so a method with another primitive return type would fail
                        // unboxing.
                        return method.getReturnType() == boolean.class ? true : null;
                    }
                }));
    }

    private void setTime(Dialog dialog, int picker, int hour, int minute) {
        TimePicker time = (TimePicker) dialog.findViewById(picker);
        time.setCurrentHour(hour);
        time.setCurrentMinute(minute);
    }

    @Test
    public void masterSwitchEnablesOrGreysTheOtherRows() throws Exception {
        assertTrue(driver.current().get() instanceof LockerSettingsActivity);
        // With the switch off, rows are not clickable and switches are disabled. Turning it off
        // again greys rows other than those checked on the way in.
        assertFalse(view("scenario").isClickable());
        assertFalse(view("locker_auto_btn_switch").isEnabled());
        driver.tap("locker_switch");
        assertEquals("true", AppConfig.getInstance().getCustomData("allow_locker_power"));
        assertTrue(view("scenario").isClickable());
        assertTrue(view("locker_auto_btn_switch").isEnabled());
        driver.tap("locker_switch");
        assertEquals("false", AppConfig.getInstance().getCustomData("allow_locker_power"));
        assertFalse(view("city_info").isClickable());
        assertFalse(view("notice_light_switch").isEnabled());
    }

    @Test
    public void scenarioAndTemperatureDialogsStoreAndShowTheChoice() throws Exception {
        driver.tap("locker_switch");
        driver.tap("scenario");
        // Option 1 stores the no-charging scenario as true and shows "All the time".
        choose(1);
        assertTrue(BoolPrefs.getBoolean("ALLOW_NO_CHARGING_SCENARIO", false));
        assertEquals("All the time", text("scenario_content"));
        driver.tap("temp_format");
        choose(1);
        // The Fahrenheit choice is stored as "fahren".
        assertEquals("fahren", SdkPreferences.getInstance().getString("temperature_unit", null));
        assertEquals("Fahrenheit (°F)", text("temp_unit"));
        driver.tap("temp_format");
        choose(0);
        assertEquals("Celsius (°C)", text("temp_unit"));
    }

    @Test
    public void reminderSwitchAndItsTimeWindowWithNotificationAccess() throws Exception {
        grantNotificationAccess();
        driver.tap("locker_switch");
        // The time window row stays hidden until the reminder switch is on. Its default period
        // reads 06:00 - 23:00.
        assertEquals(View.GONE, view("timer_select_area").getVisibility());
        driver.tap("notice_light_switch");
        assertTrue(SdkPreferences.getInstance().getBoolean("allow_notice_light_screen", false));
        assertEquals(View.VISIBLE, view("timer_select_area").getVisibility());
        assertEquals("06:00 - 23:00", text("notice_light_period"));
        driver.tap("timer_select_area");
        Dialog dialog = ShadowDialog.getLatestDialog();
        setTime(dialog, R.id.from_time, 7, 30);
        setTime(dialog, R.id.to_time, 22, 5);
        dialog.findViewById(R.id.ok).performClick();
        driver.settle();
        assertEquals("07:30 - 22:05", text("notice_light_period"));
        // The end hour is stored on its own, so 22:05 gives to_hour 22.
        assertEquals(22, SdkPreferences.getInstance().getInt("to_hour", 0));
        driver.tap("timer_select_area");
        // Reuses the dialog fetched above, so this relies on the row showing the same dialog
        // again. Cancel must leave the stored period as it was.
        setTime(dialog, R.id.from_time, 9, 0);
        dialog.findViewById(R.id.cancel).performClick();
        driver.settle();
        assertFalse(dialog.isShowing());
        assertEquals("07:30 - 22:05", text("notice_light_period"));
    }

    @Test
    public void switchesStoreTheirSettingsAndTheWhiteListRowOpensTheAppList() throws Exception {
        grantNotificationAccess();
        driver.tap("locker_switch");
        driver.tap("auto_clear_notice_switch");
        driver.tap("auto_acc");
        driver.tap("tone");
        driver.tap("locker_auto_btn_switch");
        assertTrue(SdkPreferences.getInstance().getBoolean("allow_auto_clear_notice", false));
        assertTrue(BoolPrefs.isSwitchOn(1));
        assertTrue(SdkPreferences.getInstance().getBoolean("allow_auto_acc", false));
        assertTrue(SdkPreferences.getInstance().getBoolean("allow_play_unlocker_tone", false));
        assertTrue(BoolPrefs.isSwitchOn(4));
        driver.tap("tone");
        // The default is true here, so only a stored false passes. The second tap must have
        // switched the tone off.
        assertFalse(SdkPreferences.getInstance().getBoolean("allow_play_unlocker_tone", true));
        driver.tap("notice_white_list");
        assertTrue(driver.current().get() instanceof AppSelectionActivity);
    }

    @Test
    public void withoutNotificationAccessTheRowsOpenTheSystemSettingsAndTheWizard() throws Exception {
        driver.tap("locker_switch");
        // Without access, the mask over the switch takes the tap and sends the user to the
        // listener settings, while the switch itself stays unclickable.
        view("notice_light_switch_mask").performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(driver.app).getNextStartedActivity().getAction());
        WindowManager windows = (WindowManager) driver.app.getSystemService(Context.WINDOW_SERVICE);
        boolean wizard = false;
        // The wizard is added through the WindowManager, not the activity, so it is sought among
        // the window manager's views.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            wizard |= window.findViewById(R.id.wizard_view_description) != null;
        }
        assertTrue(wizard);
        assertFalse(view("notice_light_switch").isClickable());
    }

    @Test
    public void leavingThePageForceQuitsTheForeground() throws Exception {
        // Counted from the value at the start, so exits from launching do not matter.
        int exits = driver.exits;
        driver.tap("locker_title_bar_back");
        assertTrue(driver.current().get() instanceof MainActivity);
        assertEquals(exits + 1, driver.exits);
    }

    @Test
    public void cityRowOpensTheCitySearchAndShowsTheChosenCity() throws Exception {
        driver.tap("locker_switch");
        driver.tap("city_info");
        // Activity 1 is the settings page, opened after the launcher. The city page must be
        // started for result with request code 5000.
        assertEquals(5000, shadowOf(driver.activities.get(1).get()).getNextStartedActivityForResult().requestCode);
        CityActivity cities = (CityActivity) driver.current().get();
        ((TextView) view("city_input")).setText("Tokyo");
        ListView list = (ListView) view("city_listView");
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            driver.settle();
        }
        list.getChildAt(0).performClick();
        // the loading dialog spins, its image found by its pinned R2 id, until the city's weather comes
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertNotNull(loading.findViewById(R2.Id.loading_image).getAnimation());
        // Waits until the city page finishes and hands its result back to the settings page.
        for (int i = 0; i < 100 && driver.current().get() == cities; i++) {
            Thread.sleep(50);
            driver.settle();
        }
        assertEquals("Tokyo", text("city_name"));
    }
}
