/*
 * Drives the locker's weather feature end to end under Robolectric, with a local stub server
 * started before each test. Tests send the numbered commands the UI sends, through the
 * background's CommandDispatcher, and read the result code from its callback. They then check the
 * cached weather, the rows behind the weather content providers, the morning notification raised
 * from the hourly alarm, and the pages that show weather. The weather classes keep state in
 * statics that outlive a test's Application, so setUp clears them first. Tests that move the
 * default time zone or switch the locker on restore both in a finally block.
 */
package com.bridera.locker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bridera.lockersuit.BgTimerReceiver;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.background.LockerBGService;
import com.bridera.lockersuit.background.CommandDispatcher;
import com.bridera.lockersuit.background.ForegroundProxy;
import com.bridera.lockersuit.background.db.PreferenceStore;
import com.bridera.lockersuit.background.db.WeatherForecastDao;
import com.bridera.lockersuit.background.db.WeatherInfoDao;
import com.bridera.lockersuit.background.db.WeatherRecordDao;
import com.bridera.lockersuit.bg.weather.model.CityInfo;
import com.bridera.lockersuit.bg.weather.model.CurrentWeather;
import com.bridera.lockersuit.bg.weather.model.WeatherLocation;
import com.bridera.lockersuit.foreground.LockerForegroundService;
import com.bridera.lockersuit.ui.LockerSettingsActivity;
import com.bridera.lockersuit.ui.WeatherDetailActivity;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.utils.LockerFiles;
import com.bridera.stubserver.LocalServer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private Application app;

    /** A fresh app for the process-wide weather singletons, and the weather server up. */
    @Before
    public void setUp() throws Exception {
        LocalServer.start(0);
        app = RuntimeEnvironment.getApplication();
        GlobalConfig.setContext(app);
        resetSingletons();
    }

    /** Drops the weather singletons, which hold the previous test's app, as a new process has none. */
    static void resetSingletons() throws Exception {
        // Every static field that is not final in these four classes is set to null, so none of
        // them still points at a previous test's objects; final statics are skipped because
        // reflection cannot reassign them.
        for (Class<?> c : new Class<?>[]{YahooWeatherManager.class, WeatherLocator.class, WeatherManagerProvider.class, PreferenceStore.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Sends a weather command as the UI does, through the background's dispatcher; its result. */
    int command(int command, Bundle data) throws Exception {
        // The callback may run on another thread, so the result goes through a blocking queue;
        // poll waits up to 20 s and yields null if nothing came, which makes the unboxing on
        // return throw and fail the test.
        final LinkedBlockingQueue<Integer> results = new LinkedBlockingQueue<Integer>();
        new CommandDispatcher(app).dispatchCommand(command, data, new Bundle(), new LockerCallback.Stub() {
            @Override
            public void notifyResult(Bundle bundle) {
                // Only the int under this key is kept; a bundle without it reads as 0 with
                // Bundle.getInt, the same value the tests treat as success.
                results.add(bundle.getInt("CALL_BACK_FETCH_WEATHER_KEY"));
            }
        }.asBinder());
        return results.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void fetchesTheWeatherOfTheSimCountrysCityAndKeepsItForItsTtl() throws Exception {
        // The SIM subscriber id is the only input that gives command 1 a city when none was
        // selected; the asserts below expect it to lead to New York and woeid 2459115.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("310260000000000");
        assertEquals(0, command(1, null));
        CurrentWeather weather = new WeatherResolverHandler(app).getCachedWeather();
        assertEquals("New York", weather.getCity());
        assertEquals("Cloudy", weather.getCondition());
        assertEquals(6, weather.getForecasts().size());
        assertEquals("2459115", new WeatherResolverHandler(app).getSelectedCity().getWoeid());
        // A second fetch right away answers 3 instead of 0, the code expected while the kept
        // weather is still fresh.
        assertEquals(3, command(1, null));
    }

    @Test
    public void answersNoCityAndParseFailure() throws Exception {
        // With no SIM set and the zone moved to UTC, command 1 has no city to fetch for and must
        // answer 4; the old default zone goes back even if the assert fails.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/UTC"));
        try {
            assertEquals(4, command(1, null));
        } finally {
            TimeZone.setDefault(zone);
        }
        Bundle unknown = new Bundle();
        // Selecting this city, Atlantis with woeid 1, through command 2 must answer 2, the code
        // this test expects when the fetched data cannot be parsed.
        unknown.putParcelable("BUNDLE_CITY_INFO", new CityInfo("Atlantis", "woeid:1;n:Atlantis"));
        assertEquals(2, command(2, unknown));
    }

    /** Selects a city as the city search does (command 2), which fetches its weather. */
    void selectCity(String key, String description) throws Exception {
        Bundle city = new Bundle();
        city.putParcelable("BUNDLE_CITY_INFO", new CityInfo(key, description));
        assertEquals(0, command(2, city));
    }

    /** Moves the default time zone to where it is 7 o'clock now; returns the zone it replaced. */
    static TimeZone sevenInTheMorning() {
        TimeZone zone = TimeZone.getDefault();
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset is 7 minus the UTC hour, wrapped into -12..11: adding 36 keeps the sum
        // positive before % 24, then 12 is taken off. At 10 UTC, (7 - 10 + 36) % 24 - 12 = -3
        // gives GMT-3, where it is 7; at 20 UTC, 23 - 12 = 11 gives GMT+11.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (7 - hour + 36) % 24 - 12)));
        return zone;
    }

    /** Runs the hourly alarm's special notify, as its receiver starts it; the notification shown. */
    Notification morningNotification() throws Exception {
        // The receiver only starts services, and Robolectric runs none of them by itself, so the
        // started intents are searched for the special-notify start and that service is then run
        // by hand.
        new BgTimerReceiver().onReceive(app, new Intent("com.bridera.lockersuit.bg.ACTION_NOTIFY_SPECIAL"));
        // the app's own start (HostApplication's INIT_BG_SERVICE) stands first in the queue
        Intent started = shadowOf(app).getNextStartedService();
        // If the queue empties before the special-notify intent, getNextStartedService gives null
        // and getAction throws, failing the test.
        while (!"com.bridera.lockersuit.bg.ACTION_START_SPECIAL_NOTIFY".equals(started.getAction())) {
            started = shadowOf(app).getNextStartedService();
        }
        // startCommand(0, 1) passes flags 0 and start id 1, running the service's handling of that
        // intent once.
        Robolectric.buildService(LockerBGService.class, started).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        // The notification may be posted later, so id 1001 is polled every 50 ms for up to 200
        // tries, about 10 s; null comes back if it never appears, which fails the caller's
        // shadowOf.
        for (int i = 0; i < 200 && notification == null; i++) {
            Thread.sleep(50);
            notification = shadowOf(manager).getNotification(1001);
        }
        return notification;
    }

    @Test
    public void alertsOfFogOnTheMorningAlarm() throws Exception {
        TimeZone zone = sevenInTheMorning();
        // the locker switched on, as the settings page does
        LockerFiles.getInstance().putConfig("allow_locker_power", "true");
        try {
            // The weather fetched for London is what this test expects to raise the Air quality
            // alert at 7 o'clock.
            selectCity("London", "woeid:44418;n:London, England, United Kingdom;iso:GB");
            assertEquals("Air quality alert", shadowOf(morningNotification()).getContentTitle().toString());
        } finally {
            // Switched back off in finally so later tests start with the locker off and the
            // default zone restored.
            LockerFiles.getInstance().putConfig("allow_locker_power", "");
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void tellsOfATemperatureChangeOverFiveDegreesFromYesterday() throws Exception {
        TimeZone zone = sevenInTheMorning();
        LockerFiles.getInstance().putConfig("allow_locker_power", "true");
        try {
            selectCity("Tokyo", "woeid:1118370;n:Tokyo, Tokyo Prefecture, Japan;iso:JP");
            ContentValues record = new ContentValues();
            record.put("woeid", "1118370");
            // A record one day back at 50 F gives the notify yesterday's temperature for this
            // woeid to compare today's against.
            record.put("date", WeatherRecordDao.formatDate(System.currentTimeMillis() - 24 * 3600 * 1000L));
            record.put("temperature", 50);
            record.put("tempUnit", "F");
            // Inserted through the content provider at the record DAO's URI, where the notify
            // reads it.
            app.getContentResolver().insert(Uri.parse(WeatherRecordDao.getContentUri()), record);
            // 68 F today is 20 C, yesterday's 50 F is 10 C
            assertEquals("Temperature change", shadowOf(morningNotification()).getContentTitle().toString());
        } finally {
            LockerFiles.getInstance().putConfig("allow_locker_power", "");
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theDetailPageShowsTheUnitChosenFromItsSettingsIconOnReturn() throws Exception {
        selectCity("Tokyo", "woeid:1118370;n:Tokyo, Tokyo Prefecture, Japan;iso:JP");
        // setup() runs create, start and resume; the unit text is filled in later, so waitFor
        // polls until it is set, and Celsius is expected before any change.
        ActivityController<WeatherDetailActivity> page = Robolectric.buildActivity(WeatherDetailActivity.class).setup();
        final TextView unit = (TextView) page.get().findViewById(R.id.temp_unit_tv);
        waitFor(() -> unit.getText().length() > 0);
        assertEquals(" \u00b0C", unit.getText().toString());
        // the settings icon opens the settings page, where the user picks Fahrenheit and goes back
        page.get().findViewById(R.id.setting_icon).performClick();
        // The page is paused and stopped as when another activity covers it, so the later
        // restart().resume() drives the path that must show the new unit.
        page.pause().stop();
        // The settings page is built from the intent the icon's click started, so it is the page
        // the icon asked for.
        ActivityController<?> settings = Robolectric.buildActivity(LockerSettingsActivity.class,
                shadowOf(page.get()).getNextStartedActivity()).setup();
        settings.get().findViewById(R.id.temp_format).performClick();
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radio_group)).getChildAt(1).performClick();
        // Settings is only paused, as the user goes back to the detail page, which is restarted
        // and resumed next.
        settings.pause();
        page.restart().resume();
        waitFor(() -> unit.getText().toString().equals(" \u00b0F"));
        assertEquals(" \u00b0F", unit.getText().toString());
    }

    @Test
    public void theDetailPageShowsTodaysForecastOfWeatherFetchedYesterday() throws Exception {
        selectCity("Tokyo", "woeid:1118370;n:Tokyo, Tokyo Prefecture, Japan;iso:JP");
        ContentValues yesterday = new ContentValues();
        yesterday.put("fetch_time", System.currentTimeMillis() - 24 * 3600 * 1000L);
        // With a null where clause and no args every weather info row gets a fetch time 24 h back,
        // so the stored weather reads as fetched yesterday.
        app.getContentResolver().update(Uri.parse(WeatherInfoDao.getContentUri()), yesterday, null, null);
        // today's forecast, the first stored, has a condition without an icon (3200, not available)
        ContentValues notAvailable = new ContentValues();
        notAvailable.put("condition_code", 3200);
        // The where clause picks the forecast row with the smallest rowid, the first one inserted.
        app.getContentResolver().update(Uri.parse(WeatherForecastDao.getContentUri()), notAvailable,
                "rowid = (SELECT MIN(rowid) FROM forecast)", null);
        ActivityController<WeatherDetailActivity> page = Robolectric.buildActivity(WeatherDetailActivity.class).setup();
        final TextView desc = (TextView) page.get().findViewById(R.id.desc);
        waitFor(() -> desc.getText().length() > 0);
        // The description must read Sunny even though that first row now holds code 3200.
        assertEquals("Sunny", desc.getText().toString());
    }

    /** Links the foreground to the background as the background's bind does. */
    void linkForeground() throws Exception {
        ComponentName foreground = new ComponentName(app, LockerForegroundService.class);
        // The foreground service's own binder from onBind is registered, so a bind with an intent
        // for its component gets it back.
        IBinder binder = Robolectric.buildService(LockerForegroundService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(foreground), foreground, binder);
        ForegroundProxy.getInstance(app).bindForegroundService();
        // The connection callback arrives through the main looper, so it is idled for 50 ms to let
        // the link complete before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the pool and the main thread work until the condition holds or 10 s pass. */
    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of a 50 ms sleep plus 50 ms of idled main looper; if the condition
        // never holds it returns quietly, and the assert that follows reports the failure.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void theWeatherPageListsSelectsAddsAndDeletesSavedCities() throws Exception {
        // the lock screen's endless animations run only on the frames a test asks for
        ShadowChoreographer.setPaused(true);
        // The foreground link is made before the lock screen is built and used below.
        linkForeground();
        selectCity("Tokyo", "woeid:1118370;n:Tokyo, Tokyo Prefecture, Japan;iso:JP");
        final LockerManager locker = LockerManager.getInstance();
        // The lock screen's view is created on a bare Activity; page 2 then holds the weather page
        // whose settings icon opens the saved-city list.
        locker.createMainView(Robolectric.setupActivity(android.app.Activity.class), null, 1);
        locker.switchToPage(2);
        locker.getMainView().findViewById(R.id.city_setting_icon).performClick();
        final ListView cities = (ListView) locker.getMainView().getTopPage().findViewById(R.id.city_list);
        // Only Tokyo, just selected, is saved at first.
        waitFor(() -> cities.getAdapter().getCount() == 1);
        locker.getMainView().getTopPage().findViewById(R.id.add_city_btn).performClick();
        final View search = locker.getMainView().getTopPage();
        ((EditText) search.findViewById(R.id.city_input)).setText("syd");
        final ListView matches = (ListView) search.findViewById(R.id.city_listView);
        waitFor(() -> matches.getAdapter().getCount() == 1);
        matches.getAdapter().getView(0, null, matches).findViewById(R.id.city_tv).performClick();
        waitFor(() -> locker.getMainView().getTopPage() != search);
        // After onResume the same list view must reload to two entries, Sydney second.
        locker.onResume();
        waitFor(() -> cities.getAdapter().getCount() == 2);
        assertEquals("Sydney", ((WeatherLocation) cities.getAdapter().getItem(1)).getCityName());
        // Clicking position 1 selects Sydney; both the list item's user-set flag and the
        // provider's current city must follow.
        cities.performItemClick(null, 1, 1);
        waitFor(() -> ((WeatherLocation) cities.getAdapter().getItem(1)).isUserSet());
        assertEquals("Sydney", WeatherManagerProvider.getInstance(app).getCurrentCity().getCityName());
        locker.getMainView().getTopPage().findViewById(R.id.edit_city_btn).performClick();
        // In edit mode, the edit button of item 0 removes Tokyo, leaving Sydney as the only entry.
        cities.getAdapter().getView(0, null, cities).findViewById(R.id.item_edit_btn).performClick();
        waitFor(() -> cities.getAdapter().getCount() == 1);
        assertEquals("Sydney", ((WeatherLocation) cities.getAdapter().getItem(0)).getCityName());
    }
}
