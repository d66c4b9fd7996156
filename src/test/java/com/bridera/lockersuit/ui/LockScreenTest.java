package com.bridera.lockersuit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.ui.component.BatteryBallView;
import com.bridera.lockersuit.ui.component.GrowthBallPresenter;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.utils.JunkPrefs;
import com.bridera.lockersuit.utils.LockerFiles;
import com.bridera.lockersuit.utils.PreferenceCache;
import com.bridera.main.MainActivity;
import com.bridera.main.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Each job run from the launcher's "Locker page" button. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private StartDriver driver;

    @Before
    public void launch() throws Exception {
        driver = StartDriver.launch();
    }

    @After
    public void close() {
        // the lock screen goes with its holder, as the manager lives on in this JVM's next test
        LockerManager.getInstance().onDestroy();
        driver.close();
    }

    /**
     * The guide cards seen before, so that the body shows the ball: the all-clear guide finished,
     * the SD card guide and today's three notification access guides shown.
     */
    public static void guidesSeen(Context context) {
        // Marks every guide card as seen. Otherwise a guide takes the body's first child instead
        // of the ball.
        JunkPrefs.getInstance(context).setGuideFinished(true);
        PreferenceCache.getInstance().putBoolean("SDCARD_CLEAR_GUIED", true);
        // Stamped now with a count of 3, so today's notification access guides are all used up.
        PreferenceCache.getInstance().putLong("msg_guide_time", System.currentTimeMillis());
        PreferenceCache.getInstance().putInt("msg_guide_count", 3);
    }

    private View view(int id) {
        return driver.current().get().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** A finger put on the view, moved by dx, dy and lifted; the main looper then runs. */
    private void swipe(int id, float dx, float dy) {
        View target = view(id);
        long now = SystemClock.uptimeMillis();
        // The coordinates are fixed in the target's own frame, with moves 20 ms apart. The 20
        // rounds of 100 ms afterwards give the looper 2 s for animations and delayed posts.
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100 + dx, 400 + dy, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 100 + dx, 400 + dy, 0));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Settles first, because closing finishes the lock screen asynchronously.
     */
    boolean lockerClosed() throws Exception {
        driver.settle();
        return driver.current().get() instanceof MainActivity;
    }

    @Test
    public void lockerPageShowsTimeDateWeatherAndWatermark() throws Exception {
        // the SIM's country gives the weather city (New York, served by the weather stand-in)
        shadowOf((TelephonyManager) driver.app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("310260000000000");
        driver.tap("locker_page");
        assertTrue(driver.current().get() instanceof LockerMainActivity);
        // The weather arrives off the main thread, so this polls at most 100 x 50 ms of real time,
        // settling each round.
        for (int i = 0; i < 100 && view(R.id.weather_area).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            driver.settle();
        }
        // Time as two-digit hours and minutes, and date as a word and a day/month pair.
        assertTrue(text(R.id.current_time).matches("\\d\\d:\\d\\d"));
        assertTrue(text(R.id.current_date).matches("\\w+ \\d+/\\d+"));
        assertTrue(text(R.id.current_weather_temp).endsWith("\u00b0C"));
        assertEquals("Locker", text(R.id.watermark_tv));
    }

    @Test
    public void swipesUnlockOpenTheCameraAndTheCleanPage() throws Exception {
        driver.tap("locker_page");
        // Up and to the right from the fan opens the clean page over the lock screen without
        // leaving the lock screen activity.
        swipe(R.id.fan_clear, 200, -200);
        // the clean page stands over the lock screen, or its result page once the scan is done
        View page = LockerManager.getInstance().getMainView().getTopPage();
        assertTrue(page instanceof OneKeyClearView || page instanceof OneKeyClearResultView);
        assertTrue(driver.current().get() instanceof LockerMainActivity);

        // Up and to the left from the camera starts image capture and closes the locker.
        swipe(R.id.camera, -200, -200);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(driver.app).getNextStartedActivity().getAction());
        assertTrue(lockerClosed());

        driver.tap("locker_page");
        // Straight up from the lock unlocks.
        swipe(R.id.locker, 0, -300);
        assertTrue(lockerClosed());
    }

    @Test
    public void watermarkMenuDisablesTheLockerAfterConfirmingAndOpensSettings() throws Exception {
        // The locker must be on for the disable entry to have something to turn off.
        LockerFiles.getInstance().putConfig("allow_locker_power", "true");
        driver.tap("locker_page").tap("watermark_click_area");
        assertEquals(View.VISIBLE, view(R.id.watermark_menu).getVisibility());
        driver.tap("menu_disable");
        // The right button confirms. Only then is the setting stored as "false".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals("false", LockerFiles.getInstance().getConfig("allow_locker_power"));
        assertTrue(lockerClosed());

        driver.tap("locker_page").tap("watermark_click_area").tap("menu_setting");
        assertTrue(driver.current().get() instanceof LockerSettingsActivity);
    }

    @Test
    public void withNothingToNotifyTheBodyShowsTheBatteryBallUntilTheLockScreenCloses() throws Exception {
        guidesSeen(driver.app);
        // Level 57 over scale 100 is shown as "57%".
        driver.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        driver.tap("locker_page");
        assertTrue(((ViewGroup) view(R.id.body_layout)).getChildAt(0) instanceof BatteryBallView);
        assertEquals("57%", text(R.id.growth_ball_battery_remain));
        assertEquals(driver.app.getString(R.string.charge_not_full), text(R.id.battery_remain));
        // The ball's receiver is registered while the lock screen shows and must be gone once it
        // closes.
        assertTrue(ballListens());
        driver.current().get().onBackPressed();
        assertTrue(lockerClosed());
        assertFalse(ballListens());
    }

    @Test
    public void backLeavesTheFinishedCleanPage() throws Exception {
        driver.tap("locker_page");
        swipe(R.id.fan_clear, 200, -200);
        // The scan runs on looper time, so this polls at most 100 rounds of 100 ms.
        for (int i = 0; i < 100 && !(LockerManager.getInstance().getMainView().getTopPage() instanceof OneKeyClearResultView); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            driver.settle();
        }
        // the result page stands in the clean page's place, so Back returns to the lock screen
        driver.current().get().onBackPressed();
        assertEquals(null, LockerManager.getInstance().getMainView().getTopPage());
        assertTrue(driver.current().get() instanceof LockerMainActivity);
    }

    private boolean ballListens() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(driver.app).getRegisteredReceivers()) {
            // Prefix match, so receivers that are inner or anonymous classes of the presenter
            // count too.
            if (wrapper.broadcastReceiver.getClass().getName().startsWith(GrowthBallPresenter.class.getName())) {
                return true;
            }
        }
        return false;
    }
}
