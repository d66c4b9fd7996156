package com.bridera.lockersuit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.foreground.LockerForegroundService;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.utils.LockerFiles;
import com.bridera.main.MainActivity;
import com.bridera.main.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Calendar;
import java.util.TimeZone;

/** From the launcher: what closes the lock screen; the intro shows once. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenCloseTest {
    private StartDriver driver;
    /**
     * The default zone is kept here, because launch() replaces it and close() must put it back for
     * later tests in this JVM.
     */
    private TimeZone zone = TimeZone.getDefault();

    @Before
    public void launch() throws Exception {
        // noon, out of the early morning when no intro shows
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset puts local time at 12. With UTC hour 15: (12 - 15 + 36) % 24 - 12 = -3,
        // giving GMT-3. The +36 keeps the left side of % positive, so the offset stays in
        // -12..+11.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (12 - hour + 36) % 24 - 12)));
        driver = StartDriver.launch();
    }

    @After
    public void close() {
        TimeZone.setDefault(zone);
        driver.close();
    }

    private boolean lockerClosed() throws Exception {
        driver.settle();
        return driver.current().get() instanceof MainActivity;
    }

    @Test
    public void backAnIncomingCallAndForceQuitCloseItAndTheIntroShowsOnce() throws Exception {
        // news came in three hours ago
        driver.app.getSharedPreferences("junk_prefs.xml", Context.MODE_PRIVATE).edit()
                .putLong("news_update_time", System.currentTimeMillis() - 3 * 3600 * 1000L).commit();
        String intro = driver.app.getString(R.string.swipe_intro);
        // The first opening shows the swipe intro.
        assertTrue(driver.tap("locker_page").screenText().contains(intro));
        driver.current().get().onBackPressed();
        assertTrue(lockerClosed());

        // A second opening shows no intro.
        assertFalse(driver.tap("locker_page").screenText().contains(intro));
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) driver.app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(lockerClosed());
        // Back to idle, so the ringing state cannot close the lock screen shown later.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);

        // the screen going off while charging shows it as the float window, whose Back key hides it
        LockerFiles.getInstance().putConfig("allow_locker_power", "true");
        // The sticky charging state must be in place before the screen-off broadcast, which reads
        // it.
        driver.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        driver.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        driver.settle();
        assertTrue(FloatWindowManager.getInstance(driver.app).isShowing());
        View window = (View) LockerManager.getInstance().getMainView().getParent();
        // A full press, down then up, is dispatched to the window that holds the main view.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        driver.settle();
        assertFalse(FloatWindowManager.getInstance(driver.app).isShowing());

        driver.tap("locker_page");
        driver.app.startService(new Intent(driver.app, LockerForegroundService.class).setAction("com.bridera.lockersuit.bg.FOREGROUND_FORCE_QUIT"));
        driver.settle();
        // Exactly one exit, so Back, the ringing call and the float window's Back all close
        // without counting as an exit.
        assertEquals(1, driver.exits);
    }
}
