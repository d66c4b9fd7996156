package com.bridera.locker;

import static org.junit.Assert.assertEquals;

import com.bridera.main.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the app's start: what the user does lands as rows in the report table. */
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
        // offline (the servers' address answers nothing), so that nothing is sent away
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:1");
        // Opening the lock screen makes it report; with the server unreachable, the reports stay
        // as rows.
        driver.tap("locker_page");
        // Waits for the pool's inserts, else the rows may not be there yet.
        Reports.drain();
        // BaseFloatView's unflagged reports wait in the report table, one row each
        assertEquals(1, Reports.rows(397519));
        assertEquals(1, Reports.rows(397528));
    }
}
