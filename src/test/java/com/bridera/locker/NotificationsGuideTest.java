package com.bridera.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bridera.lockersuit.R;
import com.bridera.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Without notification access the guide leads to the system settings, and the lock screen closes. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsGuideTest {
    private Notifications device;

    @Before
    public void launch() throws Exception {
        device = new Notifications();
    }

    @After
    public void close() {
        device.driver.close();
    }

    @Test
    public void withoutAccessTheGuideLeadsToTheSystemSettings() throws Exception {
        device.openLockScreen(false);
        assertTrue(device.driver.screenText().contains("Notification access"));
        // premission_ok starts the notification listener settings by action;
        // getNextStartedActivity takes that intent off Robolectric's queue.
        device.driver.current().get().findViewById(R.id.premission_ok).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(device.driver.app).getNextStartedActivity().getAction());
        // Once settled, the lock screen has closed and MainActivity is on top.
        device.driver.settle();
        assertTrue(device.driver.current().get() instanceof MainActivity);
    }
}
