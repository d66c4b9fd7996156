package com.bridera.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.ui.LockerSettingsActivity;
import com.bridera.main.StartDriver;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The weather jobs as a user reaches them, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class WeatherStartTest {
    private final TimeZone zone = TimeZone.getDefault();
    private StartDriver driver;

    @After
    public void close() {
        driver.close();
        TimeZone.setDefault(zone);
    }

    @Test
    public void theLockScreenShowsTheWeatherOfTheCityOfTheTimeZone() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        driver = StartDriver.launch();
        // London's 46 F
        assertTrue(driver.tap("locker_page").screenText().contains("8 \u00b0C"));
    }

    @Test
    public void aCitySearchedFromTheSettingsBecomesTheSelectedCity() throws Exception {
        driver = StartDriver.launch();
        driver.tap("locker_settings").tap("city_info");
        ((EditText) driver.current().get().findViewById(R.id.city_input)).setText("new");
        ListView matches = (ListView) driver.current().get().findViewById(R.id.city_listView);
        for (int i = 0; i < 100 && matches.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            driver.settle();
        }
        matches.getAdapter().getView(0, null, matches).findViewById(R.id.city_tv).performClick();
        for (int i = 0; i < 100 && !(driver.current().get() instanceof LockerSettingsActivity); i++) {
            Thread.sleep(50);
            driver.settle();
        }
        assertEquals("New York", ((TextView) driver.current().get().findViewById(R.id.city_name)).getText().toString());
    }
}
