package com.bridera.lockersuit.visualad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.bridera.main.StartDriver;
import com.bridera.stubserver.VisualAdHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** From the lock screen the ball flips to the downloaded ad, which plays and reports. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdShowTest {
    private StartDriver driver;

    @Before
    public void launch() throws Exception {
        // Set before launch, because the ad tasks queued at launch read it when they run.
        AdUtils.enabled = true;
        // Connectivity is in place before launch starts the ad tasks.
        VisualAdDownloadTest.onWifi();
        driver = StartDriver.launch();
        // The ad must be downloaded before the lock screen opens, or the ball has no ad to flip
        // to.
        VisualAdDownloadTest.awaitAdTasks();
    }

    @After
    public void close() {
        driver.close();
    }

    @Test
    public void theBallFlipsToTheAdThatPlaysSendsItsTrackersAndOpensTheStore() throws Exception {
        driver.tap("locker_page");
        // a fresh install's lock screen lists its guide cards; scrolled to the end, "clear all" brings the ball
        ListView cards = (ListView) view("swipe_msg_list");
        // A ListView holds only the rows in view, so "all_clear" can be found only after scrolling
        // to the last row.
        cards.setSelection(cards.getCount() - 1);
        driver.settle();
        driver.tap("all_clear");
        for (int i = 0; i < 3; i++) {
            driver.tap("growth_ball_area");
        }
        // the third tap with an ad ready flips the ball to its play face; a tap on that opens the video
        assertEquals(View.VISIBLE, view("growth_ball_play").getVisibility());
        // The flip runs as a view animation, which only advances when the screen is drawn.
        frames(500);
        driver.tap("growth_ball_area");
        frames(1500);
        VideoView video = (VideoView) view("video_player");
        assertTrue(video.isShown());
        // Robolectric plays no video, so the end of playback comes from calling the listener the
        // player registered.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // With the store package installed, the click goes to the market link checked at the end.
        shadowOf(driver.app.getPackageManager()).installPackage(store);
        driver.tap("video_player_layout");

        // the trackers go out on threads of their own
        for (int i = 0; i < 100 && (VisualAdHandler.trackedCount("click") == 0 || VisualAdHandler.trackedCount("completion") == 0); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, VisualAdHandler.trackedCount("impression"));
        assertEquals(1, VisualAdHandler.trackedCount("completion"));
        assertEquals(1, VisualAdHandler.trackedCount("click"));
        // The driver records pages of other apps without opening them, so the store intent is the
        // last one recorded.
        Intent market = driver.startedActivities.get(driver.startedActivities.size() - 1);
        assertEquals("market://details?id=com.example.weather", market.getDataString());
    }

    private View view(String idName) {
        return driver.current().get().findViewById(driver.app.getResources().getIdentifier(idName, "id", driver.app.getPackageName()));
    }

    /** The display's part: draws the screen each 50 ms of the clock, so that view animations run. */
    private void frames(int millis) {
        View decor = driver.current().get().getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // One frame per 50 ms, so 500 gives 10 frames. The Choreographer is paused by the driver
        // and runs no frames of its own.
        for (int t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // the frame's drawing time, as ViewRootImpl.draw sets it
            ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            decor.draw(canvas);
        }
    }
}
