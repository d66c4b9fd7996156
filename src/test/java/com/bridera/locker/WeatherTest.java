package com.bridera.locker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.background.CommandDispatcher;
import com.bridera.lockersuit.background.db.PreferenceStore;
import com.bridera.lockersuit.bg.weather.model.CityInfo;
import com.bridera.lockersuit.bg.weather.model.CurrentWeather;
import com.bridera.stubserver.LocalServer;

import java.lang.reflect.Field;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private Application app;

    /** A fresh app for the process-wide weather singletons, and the weather server up. */
    @Before
    public void setUp() throws Exception {
        LocalServer.start(0);
        app = RuntimeEnvironment.getApplication();
        GlobalConfig.setContext(app);
        for (Class<?> c : new Class<?>[]{YahooWeatherManager.class, WeatherLocator.class, WeatherManagerProvider.class, PreferenceStore.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c || f.getName().equals("cachedWeather")) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Sends a weather command as the UI does, through the background's dispatcher; its result. */
    int command(int command, Bundle data) throws Exception {
        final LinkedBlockingQueue<Integer> results = new LinkedBlockingQueue<Integer>();
        new CommandDispatcher(app).dispatchCommand(command, data, new Bundle(), new LockerCallback.Stub() {
            @Override
            public void notifyResult(Bundle bundle) {
                results.add(bundle.getInt("CALL_BACK_FETCH_WEATHER_KEY"));
            }
        }.asBinder());
        return results.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void fetchesTheWeatherOfTheSimCountrysCityAndKeepsItForItsTtl() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("310260000000000");
        assertEquals(0, command(1, null));
        CurrentWeather weather = new WeatherResolverHandler(app).getCachedWeather();
        assertEquals("New York", weather.getCity());
        assertEquals("Cloudy", weather.getCondition());
        assertEquals(6, weather.getForecasts().size());
        assertEquals("2459115", new WeatherResolverHandler(app).getSelectedCity().getWoeid());
        assertEquals(3, command(1, null));
    }

    @Test
    public void answersNoCityAndParseFailure() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/UTC"));
        try {
            assertEquals(4, command(1, null));
        } finally {
            TimeZone.setDefault(zone);
        }
        Bundle unknown = new Bundle();
        unknown.putParcelable("BUNDLE_CITY_INFO", new CityInfo("Atlantis", "woeid:1;n:Atlantis"));
        assertEquals(2, command(2, unknown));
    }
}
