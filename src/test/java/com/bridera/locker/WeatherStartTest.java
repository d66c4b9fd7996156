package com.bridera.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.ui.WeatherDetailActivity;
import com.bridera.main.StartDriver;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The weather jobs as a user reaches them, from the launcher. The tests share the process's
 * singletons, so only one of them opens the lock screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherStartTest {
    private final TimeZone zone = TimeZone.getDefault();
    private StartDriver driver;

    @Before
    public void newProcess() throws Exception {
        // The two tests share the process's singletons, so each starts as a new process would.
        WeatherTest.resetSingletons();
    }

    @After
    public void close() {
        driver.close();
        // sevenInTheMorning moved the default zone; it is put back for later tests.
        TimeZone.setDefault(zone);
    }

    @Test
    public void theLockScreenShowsTheWeatherOnItsPanelAndTheMorningCard() throws Exception {
        WeatherTest.sevenInTheMorning();
        driver = StartDriver.launch();
        // Up to 200 × 50 ms = 10 s for the start's fetch to be cached, so the lock screen opens
        // with weather to show.
        for (int i = 0; i < 200 && new WeatherResolverHandler(driver.app).getCachedWeather() == null; i++) {
            Thread.sleep(50);
        }
        driver.tap("locker_page");
        // Up to 5 s for the panel to fill in.
        for (int i = 0; i < 100 && !driver.screenText().contains("Beijing"); i++) {
            Thread.sleep(50);
            driver.settle();
        }
        // the time zone GMT+n names no city, so the default one is fetched; its 75 F on the panel
        assertTrue(driver.screenText().contains("Beijing"));
        // 75 F is (75 − 32) × 5 / 9 = 23.9 C, shown as 24.
        assertTrue(driver.screenText().contains("24 \u00b0C"));
    }

    @Test
    public void theHourlyAlarmsMorningNotificationOpensTheDetailPage() throws Exception {
        WeatherTest.sevenInTheMorning();
        driver = StartDriver.launch();
        // the start's fetch ends before the alarm's hour comes round
        for (int i = 0; i < 200 && new WeatherResolverHandler(driver.app).getCachedWeather() == null; i++) {
            Thread.sleep(50);
        }
        AlarmManager alarms = (AlarmManager) driver.app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Fires only the special notify alarm, as the hour's alarm would.
            if ("com.bridera.lockersuit.bg.ACTION_NOTIFY_SPECIAL".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarm.operation.send();
            }
        }
        NotificationManager manager = (NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits up to 10 s for notification 1001.
        for (int i = 0; i < 200 && shadowOf(manager).getNotification(1001) == null; i++) {
            Thread.sleep(50);
            driver.settle();
        }
        // Tapping it opens WeatherDetailActivity.
        shadowOf(manager).getNotification(1001).contentIntent.send();
        driver.settle();
        // the page asks the background for the stored weather
        for (int i = 0; i < 100 && !driver.screenText().contains("Beijing"); i++) {
            Thread.sleep(50);
            driver.settle();
        }
        assertEquals(WeatherDetailActivity.class, driver.current().get().getClass());
        assertEquals("Beijing", ((TextView) driver.current().get().findViewById(R.id.city_tv)).getText().toString());
        // the cards of the stored weather
        assertEquals("Sunny", ((TextView) driver.current().get().findViewById(R.id.desc)).getText().toString());
        ListView cards = (ListView) driver.current().get().findViewById(R.id.detail_listView);
        // Header rows are not cards, so they are subtracted.
        assertEquals(4, cards.getAdapter().getCount() - cards.getHeaderViewsCount());
    }
}
