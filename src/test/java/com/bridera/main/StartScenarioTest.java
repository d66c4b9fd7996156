package com.bridera.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bridera.lockersuit.ui.LockerMainActivity;
import com.bridera.lockersuit.utils.BoolPrefs;
import com.bridera.lockersuit.utils.LockerFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Without charging, the screen going off starts the locker only in the all-the-time scenario. */
@RunWith(RobolectricTestRunner.class)
public class StartScenarioTest {

    @Test
    public void screenOffWithoutChargingStartsTheLockerOnlyInTheAllTheTimeScenario() throws Exception {
        StartDriver driver = StartDriver.launch();
        LockerFiles.getInstance().putConfig("allow_locker_power", "true");
        driver.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        driver.settle();
        // Without charging or the all-the-time choice, screen off does not start the locker.
        assertFalse(driver.current().get() instanceof LockerMainActivity);
        // the scenario dialog's "all the time"
        BoolPrefs.putBoolean("ALLOW_NO_CHARGING_SCENARIO", true);
        // Screen off is sent again after the choice, as setting the pref alone starts nothing.
        driver.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Up to 100 settles, stopping once the locker activity is current.
        for (int i = 0; i < 100 && !(driver.current().get() instanceof LockerMainActivity); i++) {
            driver.settle();
        }
        assertTrue(driver.current().get() instanceof LockerMainActivity);
        driver.close();
    }
}
