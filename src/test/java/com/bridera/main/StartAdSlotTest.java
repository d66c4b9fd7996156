package com.bridera.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.bridera.locker.Ads;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.utils.JunkPrefs;
import com.mopub.nativeads.o;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the launcher: the lock screen's weather page shows the ad its slot loads,
 * from the second visit on below its ad card, which stays away once closed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAdSlotTest {
    private StartDriver driver;

    @After
    public void close() {
        driver.close();
    }

    /** Goes to the weather page and scrolls its list to the row under the forecast. */
    private String visitWeatherPage() throws Exception {
        // Going to page 1 first makes the switch to page 2 a real change on the later visits,
        // which start on page 2.
        LockerManager.getInstance().switchToPage(1);
        LockerManager.getInstance().switchToPage(2);
        driver.settle();
        ((ListView) driver.current().get().findViewById(R.id.detail_listView)).setSelection(2);
        driver.settle();
        return driver.screenText();
    }

    @Test
    public void theWeatherPageShowsItsAdBelowItsAdCardUntilTheCardIsClosed() throws Exception {
        driver = StartDriver.launch();
        driver.tap("locker_page");
        assertFalse(visitWeatherPage().contains("Later\nClose"));
        o.a(GlobalConfig.getMopubAdUnit(driver.app).placementId, Ads.ad("Weather page ad"));
        assertTrue(visitWeatherPage().contains("Later\nClose\nWeather page ad"));
        driver.tap("ad_card_close");
        // One close of the card counts once.
        assertEquals(1, JunkPrefs.getInstance(driver.app).getCloseCount());
        assertFalse(visitWeatherPage().contains("Later\nClose"));
    }
}
