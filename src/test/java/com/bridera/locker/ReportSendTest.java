package com.bridera.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bridera.main.StartDriver;
import com.bridera.stubserver.LocalServer;
import com.bridera.stubserver.ReportHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the app's start: screen off sends the waiting rows to the report server of LocalServer and clears them. */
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
        // offline (the servers' address answers nothing), the lock screen's reports wait as rows
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:1");
        driver.tap("locker_page");
        Reports.drain();
        assertEquals(1, Reports.rows(397519));
        // The server comes up only after the rows are stored, so only the screen-off send can
        // deliver them.
        LocalServer.start(0);
        // Screen off triggers the send; settle delivers the broadcast and drain waits for the
        // report thread.
        driver.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        driver.settle();
        Reports.drain();
        assertTrue(Reports.sent(397519) && Reports.sent(397528));
        // Sent rows are deleted: both ids are gone.
        assertEquals(0, Reports.rows(397519) + Reports.rows(397528));
        // the channel info went once, with the first send
        assertEquals(1, ReportHandler.kept("channel", 69).size());
    }
}
