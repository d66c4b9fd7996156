package com.bridera.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridera.locker.Ads;
import com.bridera.locker.Reports;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.ui.OneKeyClearResultView;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.mopub.nativeads.o;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** From the launcher: the boost result page shows the ad its slot loads; its impression and click reach the report server with the flush each of them starts. */
@RunWith(RobolectricTestRunner.class)
public class StartBoostAdTest {
    private StartDriver driver;

    @After
    public void close() {
        driver.close();
    }

    @Test
    public void theBoostResultPageShowsItsAd() throws Exception {
        driver = StartDriver.launch();
        driver.tap("locker_page");
        o.a(GlobalConfig.getMopubAdUnit(driver.app).placementId, Ads.ad("Boost ad"));
        // the boost page opens on a swipe up from the fan, as a user does
        View fan = driver.current().get().findViewById(R.id.fan_clear);
        // All three events share this down time and follow 20 ms apart. The move goes from
        // (100,400) to (300,200), 200 px up and 200 px right.
        long now = SystemClock.uptimeMillis();
        fan.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        fan.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 300, 200, 0));
        fan.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 300, 200, 0));
        // Allows up to 100 rounds of 100 ms of clock (10 s) for the page to open and show the ad.
        for (int i = 0; i < 100 && !driver.screenText().contains("Boost ad"); i++) {
            // Advancing the clock runs the delayed steps of the swipe and page opening, which
            // settle alone does not reach.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            driver.settle();
        }
        View page = LockerManager.getInstance().getMainView().getTopPage();
        assertTrue(page instanceof OneKeyClearResultView);
        assertEquals("Boost ad", ((TextView) page.findViewById(R2.Id.native_ad_title)).getText().toString());
        ((View) page.findViewById(R2.Id.native_ad_text).getParent()).performClick();
        // Finishes the flushes that the impression and the click started, so the counts are final.
        // Each id must arrive exactly once.
        Reports.drain();
        assertEquals(1, Ads.sent(395024));
        assertEquals(1, Ads.sent(395013));
    }
}
