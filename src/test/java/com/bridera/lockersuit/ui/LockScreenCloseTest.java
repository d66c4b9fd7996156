package com.bridera.lockersuit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.foreground.LockerForegroundService;
import com.bridera.main.MainActivity;
import com.bridera.main.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

/** Lock screen issue, job 4, from the launcher: what closes the lock screen; the intro shows once. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenCloseTest {
    private StartDriver driver;
    private TimeZone zone = TimeZone.getDefault();

    @Before
    public void launch() throws Exception {
        // noon, out of the early morning when no intro shows
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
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
        assertTrue(driver.tap("locker_page").screenText().contains(intro));
        driver.current().get().onBackPressed();
        assertTrue(lockerClosed());

        assertFalse(driver.tap("locker_page").screenText().contains(intro));
        shadowOf((TelephonyManager) driver.app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(lockerClosed());

        driver.tap("locker_page");
        driver.app.startService(new Intent(driver.app, LockerForegroundService.class).setAction("com.bridera.lockersuit.bg.FOREGROUND_FORCE_QUIT"));
        driver.settle();
        assertEquals(1, driver.exits);
    }
}
