package com.bridera.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;

import com.bridera.lockersuit.BgTimerReceiver;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.WireChangedBroadcastReceiver;
import com.bridera.lockersuit.foreground.ForegroundBinderProxy;
import com.bridera.lockersuit.foreground.LockerForegroundService;
import com.bridera.lockersuit.process.CommonStatusChangeReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** The launch starts both services and shows MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartLaunchTest {
    private StartDriver driver;

    @Before
    public void launch() throws Exception {
        driver = StartDriver.launch();
    }

    @After
    public void close() {
        driver.close();
    }

    /**
     * True when any registered receiver is an instance of the class, subclasses included.
     */
    private boolean registered(Class<?> receiver) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(driver.app).getRegisteredReceivers()) {
            if (receiver.isInstance(wrapper.broadcastReceiver)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void launchStartsBothServicesAndShowsTheFourButtons() throws Exception {
        assertTrue(driver.current().get() instanceof MainActivity);
        String screen = driver.screenText();
        // startsWith: only the leading lines and the four buttons in layout order are checked.
        assertTrue(screen, screen.startsWith("1.0\n1\nSettings\nPreview\nLocker page\nFull ad\n"));
        // The background's init action is the first service started.
        assertEquals("com.bridera.lockersuit.bg.INIT_BG_SERVICE", driver.startedServices.get(0).getAction());
        assertTrue(registered(BgTimerReceiver.class) && registered(WireChangedBroadcastReceiver.class)
                && registered(CommonStatusChangeReceiver.class));
        AlarmManager alarms = (AlarmManager) driver.app.getSystemService(Context.ALARM_SERVICE);
        // At least three, so further alarms do not fail the test.
        assertTrue(shadowOf(alarms).getScheduledAlarms().size() >= 3);
        // the foreground was bound, holds the background's binder and ran its init
        assertTrue(driver.services.containsKey(LockerForegroundService.class.getName()));
        assertTrue(GlobalConfig.initFinish);
        Bundle out = new Bundle();
        // The answer is written into out through the foreground's binder proxy.
        ForegroundBinderProxy.getInstance().start(7001, new Bundle(), out, null);
        // Unparceling battery_info needs a class loader that can find its class.
        out.setClassLoader(getClass().getClassLoader());
        assertNotNull(out.getParcelable("battery_info"));
    }
}
