package com.bridera.lockersuit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.utils.AppConfig;
import com.bridera.main.MainActivity;
import com.bridera.main.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The preview page, opened from the launcher's Preview button as a user would. */
@RunWith(RobolectricTestRunner.class)
public class LockerMainPreviewActivityTest {
    private StartDriver driver;

    @Before
    public void openPreview() throws Exception {
        driver = StartDriver.launch();
        // Set after launch and before opening the preview. "Later" must keep it "false" and "open"
        // must turn it "true".
        AppConfig.getInstance().setCustomData("allow_locker_power", "false");
        driver.tap("locker_preview");
    }

    @After
    public void close() {
        driver.close();
    }

    /** The main page shows embedded; the guide slides in 2 s after the resume. */
    private void seeGuide() {
        ViewGroup content = (ViewGroup) driver.current().get().findViewById(R.id.content);
        // The lock page's main view sits embedded as the first child of the preview content.
        assertSame(LockerManager.getInstance().getMainView(), content.getChildAt(0));
        View guide = driver.current().get().findViewById(R.id.preview_guide_area);
        // Hidden at first. Idling 2 s of looper time is what brings it in.
        assertTrue(guide.getVisibility() != View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, guide.getVisibility());
    }

    @Test
    public void laterLeavesTheLockerOffAndOpenTurnsItOnAndShowsIt() throws Exception {
        seeGuide();
        driver.tap("preview_later");
        assertTrue(driver.current().get() instanceof MainActivity);
        assertEquals("false", AppConfig.getInstance().getCustomData("allow_locker_power"));
        // the lock page is handed back, so that the locker can show later
        assertFalse(FloatWindowManager.getInstance(driver.app).isShowing());

        // A second opening, and seeGuide() checks again that the guide starts hidden and
        // reappears.
        driver.tap("locker_preview");
        seeGuide();
        driver.tap("preview_open");
        assertEquals("true", AppConfig.getInstance().getCustomData("allow_locker_power"));
        assertTrue(driver.current().get() instanceof MainActivity);
        // the permission is granted: the locker shows as the float window
        assertTrue(FloatWindowManager.getInstance(driver.app).isShowing());
    }
}
