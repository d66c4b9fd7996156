package com.bridera.main;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bridera.locker.Ads;
import com.bridera.lockerexternal.component.AdUnit;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.mopub.nativeads.o;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the launcher: the notification list shows its header ad on screen on; a click on it closes the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class StartHeaderAdTest {
    private StartDriver driver;

    @After
    public void close() {
        driver.close();
    }

    @Test
    public void theNotificationListShowsAHeaderAdOnScreenOnAndItsClickClosesTheLockScreen() throws Exception {
        // Launched inside the test, as this class has no @Before.
        driver = StartDriver.launch();
        driver.tap("locker_page");
        // Page 2 shows first so the header ad loads away from the main page. Page 1 then shows it.
        LockerManager.getInstance().switchToPage(2);
        driver.settle();
        AdUnit units = GlobalConfig.getMopubAdUnit(driver.app);
        o.a(units.keyguardPlacementId, Ads.ad("Header ad"));
        // Both placements get the same ad, so the check holds with or without a keyguard.
        o.a(units.noKeyguardPlacementId, Ads.ad("Header ad"));
        // Screen on starts the header ad's load.
        driver.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        driver.settle();
        // the list loads its header ad while the weather page shows, and shows it on the main page
        LockerManager.getInstance().switchToPage(1);
        driver.settle();
        assertTrue(driver.screenText().contains("Header ad"));
        ((View) driver.current().get().findViewById(R2.Id.native_ad_text).getParent()).performClick();
        driver.settle();
        assertTrue(driver.current().get() instanceof MainActivity);
    }
}
