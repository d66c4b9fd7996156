package com.bridera.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridera.lockersuit.ui.LockerMainActivity;
import com.bridera.lockersuit.ui.LockerMainPreviewActivity;
import com.bridera.lockersuit.ui.LockerSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each button of MainActivity ends on its page. */
@RunWith(RobolectricTestRunner.class)
public class StartPagesTest {
    private StartDriver driver;

    @Before
    public void launch() throws Exception {
        driver = StartDriver.launch();
    }

    @After
    public void close() {
        driver.close();
    }

    @Test
    public void eachButtonOpensItsPage() throws Exception {
        // tap returns the driver, so current() is read after the tapped page opens.
        assertEquals(LockerSettingsActivity.class, driver.tap("locker_settings").current().get().getClass());
        back();
        assertEquals(LockerMainPreviewActivity.class, driver.tap("locker_preview").current().get().getClass());
        back();
        assertEquals(LockerMainActivity.class, driver.tap("locker_page").current().get().getClass());
    }

    private void back() throws Exception {
        // Finishing and settling brings MainActivity back, and every button is tapped from there.
        driver.current().get().finish();
        driver.settle();
        assertTrue(driver.current().get() instanceof MainActivity);
    }
}
