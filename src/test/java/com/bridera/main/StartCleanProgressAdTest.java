package com.bridera.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bridera.locker.Ads;
import com.bridera.lockersuit.AppInfo;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.ui.CleanProgressView;
import com.bridera.lockersuit.ui.mainpage.LockerController;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.mopub.nativeads.o;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** From the launcher: a click on the boost progress page's ad closes the lock screen through the ad controller. */
@RunWith(RobolectricTestRunner.class)
public class StartCleanProgressAdTest {
    private StartDriver driver;

    @After
    public void close() {
        driver.close();
    }

    @Test
    public void aClickOnTheProgressPagesAdClosesTheLockScreen() throws Exception {
        driver = StartDriver.launch();
        driver.tap("locker_page");
        // The ad is loaded before the page is made, so the page finds it in its slot.
        o.a(GlobalConfig.getMopubAdUnit(driver.app).placementId, Ads.ad("Boost ad"));
        // the page opens as ManualClearLayout's clear button opens it (nothing opens that layout)
        Activity screen = driver.current().get();
        LockerController navigator = LockerManager.getInstance().getController();
        CleanProgressView page = CleanProgressView.create(screen);
        page.startClean(navigator);
        navigator.showView(page, 272, false);
        // An empty app list gives a scan with nothing to clear.
        page.startScan(screen, new ArrayList<AppInfo>(), false);
        driver.settle();
        ((View) page.findViewById(R2.Id.native_ad_text).getParent()).performClick();
        driver.settle();
        // The click finishes the lock screen, and settling gives the screen back to the
        // MainActivity below it.
        assertTrue(driver.current().get() instanceof MainActivity);
    }
}
