package com.bridera.main;

import static org.junit.Assert.assertTrue;

import com.bridera.locker.Ads;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.mopub.nativeads.o;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ads issue, job 2 from the launcher: the lock screen's weather page shows the ad its slot loads. */
@RunWith(RobolectricTestRunner.class)
public class StartAdSlotTest {
    private StartDriver driver;

    @After
    public void close() {
        driver.close();
    }

    @Test
    public void theWeatherPageShowsItsAd() throws Exception {
        driver = StartDriver.launch();
        driver.tap("locker_page");
        o.a(GlobalConfig.getMopubAdUnit(driver.app).placementId, Ads.ad("Weather page ad"));
        LockerManager.getInstance().switchToPage(2);
        driver.settle();
        assertTrue(driver.screenText().contains("Weather page ad"));
    }
}
