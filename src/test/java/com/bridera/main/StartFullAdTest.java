package com.bridera.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridera.locker.Ads;
import com.bridera.lockersuit.GlobalConfig;
import com.mopub.nativeads.o;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "Full ad" opens the full-screen ad page, which shows an ad or closes. */
@RunWith(RobolectricTestRunner.class)
public class StartFullAdTest {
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
    public void withoutAnAdThePageCloses() throws Exception {
        driver.tap("full_ad");
        // The full-ad activity is the second one started. With no ad it finishes at once, leaving
        // MainActivity on top.
        assertEquals(FullAdActivity.class.getName(), driver.startedActivities.get(1).getComponent().getClassName());
        assertTrue(driver.current().get() instanceof MainActivity);
    }

    @Test
    public void anAdShowsUntilBack() throws Exception {
        // Runs before the tap, keyed by the full-ad placement id.
        o.a(GlobalConfig.getMopubAdUnit(driver.app).placementId, Ads.ad("Full title"));
        driver.tap("full_ad");
        assertTrue(driver.current().get() instanceof FullAdActivity);
        assertTrue(driver.screenText().contains("Full title"));
        driver.current().get().onBackPressed();
        // Back finishes the ad page, and settling lets MainActivity return.
        driver.settle();
        assertTrue(driver.current().get() instanceof MainActivity);
    }
}
