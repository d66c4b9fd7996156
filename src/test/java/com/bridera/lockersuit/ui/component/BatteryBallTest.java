package com.bridera.lockersuit.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.ui.LockScreenTest;

import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.main.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The battery ball on the lock screen opened from the start. */
@RunWith(RobolectricTestRunner.class)
public class BatteryBallTest {
    /**
     * Set again by each test's launch, since every test starts its own app.
     */
    private StartDriver driver;

    @Before
    public void launch() throws Exception {
        driver = StartDriver.launch();
    }

    @After
    public void close() {
        // the lock screen goes with its holder, as the manager lives on in this JVM's next test
        LockerManager.getInstance().onDestroy();
        // Removes the exit trap the driver set, so an exit after this test ends the JVM as usual.
        driver.close();
    }

    /** The device's battery broadcast, which the system keeps sticky. */
    private void battery(int level, boolean plugged) throws Exception {
        // Sticky, so a receiver the ball registers later still gets this state when it registers.
        // With a scale of 100 the level reads directly as the percent.
        driver.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, plugged ? BatteryManager.BATTERY_STATUS_CHARGING
                        : BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged ? BatteryManager.BATTERY_PLUGGED_AC : 0));
        // Settling delivers the broadcast to receivers that are already registered.
        driver.settle();
    }

    /** The ball as the lock screen's body makes it, on the lock screen opened from the launcher. */
    private BatteryBallView showBall() throws Exception {
        // The ball is built after the lock screen opens, on the activity now showing.
        driver.tap("locker_page");
        GrowthBallPresenter presenter = new GrowthBallPresenter(driver.current().get());
        presenter.onShown();
        driver.settle();
        return (BatteryBallView) presenter.getBallView();
    }

    private static String text(View ball, int id) {
        TextView view = ball.findViewById(id);
        // A hidden line reads as "", so an assertion on "" passes for hidden as well as empty
        // text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void ballShowsLevelChargingAndRemainingTime() throws Exception {
        battery(55, true);
        BatteryBallView ball = showBall();
        assertEquals("55%", text(ball, R.id.growth_ball_battery_remain));
        // 5 slow percents of 180 s and 40 fast ones of 90 s: 75 minutes
        assertEquals("1.3h", text(ball, R.id.growth_ball_battery_time));
        assertEquals(View.VISIBLE, ball.findViewById(R.id.growth_ball_charging_layer).getVisibility());
        // Unplugged, the time line is hidden and the uncharging layer shows.
        battery(54, false);
        assertEquals("54%", text(ball, R.id.growth_ball_battery_remain));
        assertEquals("", text(ball, R.id.growth_ball_battery_time));
        assertEquals(View.VISIBLE, ball.findViewById(R.id.growth_ball_uncharging_layer).getVisibility());
    }

    private static boolean ringAnimating(View ball) throws Exception {
        // Reads a private field by name, so renaming "animating" fails this test with
        // NoSuchFieldException.
        Field animating = ChargingInfoAnimView.class.getDeclaredField("animating");
        animating.setAccessible(true);
        return animating.getBoolean(ball.findViewById(R.id.growth_ball_charge_ring));
    }

    @Test
    public void tapPlaysTheClickEffectAndBreathingFollowsThePage() throws Exception {
        battery(50, true);
        BatteryBallView ball = showBall();
        View area = ball.findViewById(R.id.growth_ball_area);
        area.performClick();
        assertNotNull(area.getAnimation());
        assertEquals(View.VISIBLE, ball.findViewById(R.id.growth_ball_tip).getVisibility());
        // the charge ring's frames run while the ball breathes
        driver.current().pause();
        assertFalse(ringAnimating(ball));
        driver.current().resume();
        // Settling lets the resumed breathing start on the looper before the ring is checked.
        driver.settle();
        assertTrue(ringAnimating(ball));
    }

    @Test
    public void theChargingLockScreenDrawsItsRing() throws Exception {
        // Marked as seen, so the lock screen does not open on a fresh install's guide cards.
        LockScreenTest.guidesSeen(driver.app);
        battery(50, true);
        driver.tap("locker_page");
        // drawn as the system draws the screen, with the ball's ring turning
        View screen = driver.current().get().getWindow().getDecorView();
        assertTrue(ringAnimating(screen) && screen.findViewById(R.id.growth_ball_charge_ring).isShown());
        // There is no assertion after this: drawing the whole screen must simply not throw while
        // the ring turns.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
