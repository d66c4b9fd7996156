package com.bridera.main;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import com.bridera.lockersuit.ui.FloatWindowManager;
import com.bridera.lockersuit.utils.LockerFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start issue, job 3: the screen going off while charging starts the locker. */
@RunWith(RobolectricTestRunner.class)
public class StartLockerTest {
    private StartDriver driver;

    @Before
    public void launch() throws Exception {
        driver = StartDriver.launch();
    }

    @After
    public void close() {
        driver.close();
    }

    @Test
    public void screenOffWhileChargingStartsTheLocker() throws Exception {
        LockerFiles.getInstance().putConfig("allow_locker_power", "true");
        driver.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        driver.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        for (int i = 0; i < 100 && !FloatWindowManager.getInstance(driver.app).isShowing(); i++) {
            driver.settle();
        }
        // type 2 goes through MainPageStarter and FloatWindowChecker: with the overlay permission
        // that the manifest asks for, the locker shows as a floating window
        assertTrue(FloatWindowManager.getInstance(driver.app).isShowing());
    }
}
