package com.bridera.lockersuit.ui.component;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.ui.LockScreenTest;
import com.bridera.main.StartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The ball's tip. On its own, as a fresh process: a later launch in one JVM
 * starts the background while GlobalConfig still holds the app of the test before, so the config
 * list it fetches lands in that app's files.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryBallTipTest {

    @Test
    public void aTapOnTheBallShowsATipOfTheCloudConfig() throws Exception {
        StartDriver driver = StartDriver.launch();
        try {
            // the config list 40514, which the background fetches at its start
            File list = new File(driver.app.getFilesDir(), "40514.dat");
            // Polls for up to 100 × 50 ms = 5 s until the file has bytes. A missing file also has
            // length 0. If the file never fills, the test goes on and fails at the tip.
            for (int i = 0; i < 100 && list.length() == 0; i++) {
                Thread.sleep(50);
                driver.settle();
            }
            LockScreenTest.guidesSeen(driver.app);
            driver.tap("locker_page").tap("growth_ball_area");
            TextView tip = (TextView) driver.current().get().findViewById(R.id.growth_ball_tip);
            // Any tip of the three kinds passes, since which one the config gives is not fixed.
            assertTrue(tip.isShown() && tip.getText().toString().matches("(Unplug|Lower|Close) .+"));
        } finally {
            // Removes the exit trap even when the assertion fails.
            driver.close();
        }
    }
}
