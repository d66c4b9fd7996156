package com.bridera.locker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.service.notification.StatusBarNotification;

import com.bridera.lockersuit.GlobalConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the host's listener gets shows on the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsReceiveTest {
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
    public void aPostedNotificationShowsAndARemovedOneGoes() throws Exception {
        device.openLockScreen(true);
        StatusBarNotification sbn = device.post(7, "Dinner");
        String screen = device.driver.screenText();
        // Title, text and time each on their own line, in that order; the assert's message prints
        // the whole screen on failure.
        assertTrue(screen, screen.contains("Dinner\nDinner text\nJust now"));
        // the system removes it: command 2002 with its key
        device.host().onNotificationRemoved(sbn);
        // Settled before each check, so the screen reflects the change.
        device.driver.settle();
        assertFalse(device.driver.screenText().contains("Dinner"));
        // a host that posts them itself inits the locker and hands them to GlobalConfig
        sbn = device.post(8, "Train");
        // As such a host does, the locker is inited before the GlobalConfig calls.
        GlobalConfig.lockerInit(null, null, device.driver.app);
        GlobalConfig.notifiRemoved(sbn);
        device.driver.settle();
        assertFalse(device.driver.screenText().contains("Train"));
        GlobalConfig.notifiPost(sbn);
        device.driver.settle();
        assertTrue(device.driver.screenText().contains("Train text"));
    }
}
