package com.bridera.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.bridera.main.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** From the app's start: the STATE_REPORT alarm reports the state flags and the version. */
@RunWith(RobolectricTestRunner.class)
public class ReportStateTest {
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
    public void theStateReportAlarmSendsTheStateFlagsAndTheVersion() throws Exception {
        // Fires the STATE_REPORT pending intent as the alarm would, without moving the clock. If
        // launch scheduled none, nothing is sent and the asserts fail.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) driver.app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if ("com.bridera.lockersuit.bg.STATE_REPORT".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarm.operation.send();
            }
        }
        // Settle delivers what the alarm started; drain then waits for the reports handed to the
        // pool.
        driver.settle();
        Reports.drain();
        // flags go at once (397540 screen-off locker, 397617 charge locker); the version row may wait
        assertTrue(Reports.sent(397540) && Reports.sent(397617));
        assertTrue(Reports.sent(397623) || Reports.rows(397623) == 1);
    }
}
