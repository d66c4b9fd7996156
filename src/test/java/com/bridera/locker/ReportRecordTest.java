package com.bridera.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridera.main.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reports issue, job 1: what the user does lands as rows in the report table, from the app's start against the report server of LocalServer. */
@RunWith(RobolectricTestRunner.class)
public class ReportRecordTest {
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
    public void theLockScreenRecordsItsActionsAsRows() throws Exception {
        driver.tap("locker_page");
        Reports.drain();
        // BaseFloatView's unflagged reports wait in the report table; 397528 counts up in one row
        assertEquals(1, Reports.rows(397519));
        assertEquals("[2]", Reports.column("count", 397528));
        // a flagged report (397507, notification access) is sent at once
        assertTrue(Reports.sent(397507));
    }
}
