package com.bridera.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bridera.lockersuit.utils.PreferenceCache;
import com.bridera.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lock screen picks up the device's notifications again, unless auto-clear is on. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsAutoClearTest {
    private Notifications device;

    @Before
    public void launch() throws Exception {
        device = new Notifications();
    }

    @After
    public void close() {
        device.driver.close();
    }

    /**
     * Leaves the lock screen by back press and opens it again. The MainActivity check makes sure
     * it really closed, so locker_page opens a new lock screen rather than the old one.
     */
    private void unlockAndLock() throws Exception {
        device.driver.current().get().onBackPressed();
        device.driver.settle();
        assertTrue(device.driver.current().get() instanceof MainActivity);
        device.driver.tap("locker_page");
    }

    @Test
    public void withAutoClearTheNextLockScreenLeavesThemOut() throws Exception {
        device.openLockScreen(true);
        device.post(7, "Dinner");
        unlockAndLock();
        assertTrue(device.driver.screenText().contains("Dinner text"));
        PreferenceCache.getInstance().putBoolean("allow_auto_clear_notice", true);
        unlockAndLock();
        assertFalse(device.driver.screenText().contains("Dinner text"));
        // Auto-clear only keeps it off the lock screen: the device still holds the one
        // notification.
        assertEquals(1, device.active());
    }
}
