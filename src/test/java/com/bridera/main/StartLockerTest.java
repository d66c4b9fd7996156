package com.bridera.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import com.bridera.lockersuit.ui.FloatWindowManager;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.utils.LockerFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screen going off while charging, or the power connected, starts the locker. */
@RunWith(RobolectricTestRunner.class)
public class StartLockerTest {
    private StartDriver driver;

    @Before
    public void launch() throws Exception {
        driver = StartDriver.launch();
    }

    @After
    public void close() {
        // the lock screen goes with its holder, as the manager lives on in this JVM's next test
        LockerManager.getInstance().onDestroy();
        driver.close();
    }

    @Test
    public void screenOffWhileChargingStartsTheLocker() throws Exception {
        // Each test sets this config itself before sending its broadcasts.
        LockerFiles.getInstance().putConfig("allow_locker_power", "true");
        // Sticky, so the charging state is still there for whoever reads it after the screen goes
        // off.
        driver.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        driver.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Up to 100 settles, ending as soon as the window shows.
        for (int i = 0; i < 100 && !FloatWindowManager.getInstance(driver.app).isShowing(); i++) {
            driver.settle();
        }
        // type 2 goes through MainPageStarter and FloatWindowChecker: with the overlay permission
        // that the manifest asks for, the locker shows as a floating window
        assertTrue(FloatWindowManager.getInstance(driver.app).isShowing());
    }

    @Test
    public void powerConnectedWithTheScreenOffStartsTheChargingLocker() throws Exception {
        LockerFiles.getInstance().putConfig("allow_locker_power", "true");
        driver.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        driver.settle();
        // Screen off without charging shows nothing. The window appears only once power connects.
        assertFalse(FloatWindowManager.getInstance(driver.app).isShowing());
        driver.app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        driver.settle();
        assertTrue(FloatWindowManager.getInstance(driver.app).isShowing());
        // The power-connected path leaves the manager in scenario 2.
        assertEquals(2, LockerManager.getInstance().getScenario());
    }
}
