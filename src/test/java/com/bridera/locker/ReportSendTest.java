package com.bridera.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bridera.main.StartDriver;
import com.bridera.stubserver.ReportHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reports issue, job 2: screen off flushes the rows to the server, which clears them, from the app's start against the report server of LocalServer. */
@RunWith(RobolectricTestRunner.class)
public class ReportSendTest {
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
    public void screenOffSendsTheRowsAndClearsThem() throws Exception {
        driver.tap("locker_page");
        Reports.drain();
        driver.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        driver.settle();
        Reports.drain();
        assertTrue(Reports.sent(397519) && Reports.sent(397528));
        assertEquals(0, Reports.rows(397519) + Reports.rows(397528));
        // the channel info went once, with the first send
        assertEquals(1, ReportHandler.kept("channel", 69).size());
    }
}
