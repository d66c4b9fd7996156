package com.bridera.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A swipe and clear-all remove notifications from the list and the device. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsDismissTest {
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
    public void aSwipeDismissesOneAndClearAllTheRest() throws Exception {
        device.openLockScreen(true);
        device.post(7, "Dinner");
        device.post(8, "Train");
        // A swipe takes the notification off the device as well, so one of the two stays active.
        device.swipe("Train", -200);
        assertFalse(device.driver.screenText().contains("Train"));
        assertEquals(1, device.active());
        device.scrollToEnd();
        // Clear-all cancels the rest on the device too, so none stays active.
        device.driver.tap("all_clear");
        assertFalse(device.driver.screenText().contains("Dinner"));
        assertEquals(0, device.active());
    }
}
