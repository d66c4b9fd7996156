/*
 * Coordinates weather lookups for a remote caller. A request code picks between fetching for the
 * saved city, fetching for the device's location, fetching for a supplied city, or returning the
 * saved city. Fetches run as Runnable tasks posted to TaskDispatcher. Each task first checks the
 * cached weather and downloads and parses XML only when that weather is missing, stale or for
 * another city; it then stores the result and reports a numeric status in a Bundle through the
 * listener. The saved city lives in SettingsStore, weather rows live in WeatherDataResolver, a
 * static in-memory copy mirrors them, and writes to all three are serialized on LOCK.
 */
package com.bridera.locker;

import android.os.Bundle;
import android.os.RemoteException;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.bg.db.SettingsStore;
import com.bridera.lockersuit.bg.weather.model.CityInfo;
import com.bridera.lockersuit.bg.weather.model.WeatherInfo;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class WeatherManager {
    /**
     * Guards the settings keys, the weather store and cachedWeather against concurrent tasks.
     */
    private final static Object LOCK = new Object();

    private static WeatherManager instance;

    private WeatherDataResolver cache;
    /**
     * Static, so every instance shares one in-memory copy; null means nothing is loaded yet or the
     * last copy went stale.
     */
    private static WeatherInfo cachedWeather = null;

    private WeatherManager() {
        cache = new WeatherDataResolver(GlobalConfig.getContext());
    }

    public static WeatherManager getInstance() {
        if (instance == null) {
            instance = new WeatherManager();
        }

        return instance;
    }

    // requestCode: 1 fetch weather, 2 fetch for the city in inArgs, 3 put the saved city into outArgs
    public void handleRequest(int requestCode, Bundle inArgs, Bundle outArgs, ILockerCallback listener) {
        switch (requestCode) {
        case 1: {
            requestWeather(listener);
            break;
        }

        case 2: {
            // The Bundle needs CityInfo's class loader set before getParcelable, or unmarshalling
            // the custom Parcelable type can fail.
            inArgs.setClassLoader(CityInfo.class.getClassLoader());
            CityInfo cityInfo = inArgs.getParcelable("BUNDLE_CITY_INFO");
            startFetchByCity(listener, cityInfo);
            break;
        }

        case 3: {
            outArgs.putParcelable("BUNDLE_CITY_INFO", loadSavedCity());
            break;
        }
        default:
            break;
        }

    }

    public void requestWeather(ILockerCallback listener) {

        try {
            // Any exception from the settings read or from posting the task is swallowed, so the
            // listener gets no status in that case.
            if (SettingsStore.getInstance().getBoolean(SettingsStore.KEY_CITY_SELECTED, false)) {
                startFetchByCity(listener, loadSavedCity());
            } else {
                FetchByLocationTask task = new FetchByLocationTask(listener);
                TaskDispatcher.getInstance().post(task);
            }
        } catch (Exception e) {
        }
    }

    private void saveCity(CityInfo cityInfo) {
        synchronized (LOCK) {
            SettingsStore.getInstance().putString(SettingsStore.KEY_CITY_NAME, cityInfo.getName());
            SettingsStore.getInstance().putString(SettingsStore.KEY_CITY_WOEID, cityInfo.getWoeid());
            // Marking the city as selected makes later requestWeather calls use it instead of
            // locating the device.
            SettingsStore.getInstance().putBoolean(SettingsStore.KEY_CITY_SELECTED, true);
        }
    }

    public CityInfo loadSavedCity() {
        synchronized (LOCK) {
            CityInfo cityInfo = new CityInfo();
            cityInfo.setName(SettingsStore.getInstance().getString(SettingsStore.KEY_CITY_NAME, ""));
            cityInfo.setWoeid(SettingsStore.getInstance().getString(SettingsStore.KEY_CITY_WOEID, ""));
            return cityInfo;
        }
    }

    private void startFetchByCity(ILockerCallback listener, CityInfo cityInfo) {

        FetchByCityTask task = new FetchByCityTask(cityInfo, listener);
        TaskDispatcher.getInstance().post(task);

    }

    // errorCode: 0 ok, 1 network error, 2 parse error, 3 cached weather still valid, 4 location unknown
    private void sendCallBack(ILockerCallback listener, int errorCode) {
        if (listener != null) {
            // The status code is sent under the key CALL_BACK_FETCH_WEATHER_KEY, and a
            // RemoteException from the listener is only logged.
            Bundle result = new Bundle();
            result.putInt("CALL_BACK_FETCH_WEATHER_KEY", errorCode);
            try {
                listener.onEvent(result);
            } catch (RemoteException e) {
                Logger.warn("YaHooWeatherManager", "sendCallBack error " + e.getMessage());
            }
        }
    }

    private void saveWeather(WeatherInfo weather, CityInfo cityInfo) {

        synchronized (LOCK) {
            cache.clearWeatherData();

            weather.setCityName(cityInfo.getName());
            cache.insertWeather(weather);
            cache.insertForecasts(weather.getForecasts());
            // Unlike saveCity, this does not set KEY_CITY_SELECTED, so a location-based fetch
            // stores its city without switching later requests to city mode.
            SettingsStore.getInstance().putString(SettingsStore.KEY_CITY_NAME, cityInfo.getName());
            SettingsStore.getInstance().putString(SettingsStore.KEY_CITY_WOEID, cityInfo.getWoeid());
            cachedWeather = getCachedWeather();
        }

    }

    private WeatherInfo getCachedWeather() {
        WeatherInfo weatherFromCache = cache.getWeather();
        return weatherFromCache;
    }

    /**
     * Weather with forecasts stays usable until the midnight after its last forecast day, counting
     * the save day as day one. Example: a record saved at 15:30 on day D with 5 forecasts has its
     * hour and minute zeroed (seconds kept), then gets 6 days added, so it turns stale just after
     * 00:00 on D+6. Without forecasts, it is stale as soon as the calendar day changes.
     */
    private boolean isStale(WeatherInfo data) {
        boolean isStale = true;
        if (data.getForecasts() != null && data.getForecasts().size() != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(data.getSaveTime()));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);

            calendar.add(Calendar.DAY_OF_YEAR, data.getForecasts().size() + 1);
            isStale = Calendar.getInstance().after(calendar);
        } else {
            isStale = !DateUtils.isSameDay(data.getSaveTime(), System.currentTimeMillis());
        }
        return isStale;
    }

    private WeatherInfo parseXml(String data) {
        int size = data.length();
        StringBuffer buffer = new StringBuffer();
        buffer.setLength(size + 1);
        buffer.append(data);
        byte[] byDat = data.getBytes();
        DocumentBuilderFactory dbfactory = null;
        DocumentBuilder db = null;

        ByteArrayInputStream bis = new ByteArrayInputStream(byDat);
        dbfactory = DocumentBuilderFactory.newInstance();
        try {
            // Rejecting DOCTYPE declarations makes any document containing one fail to parse and
            // return null. If the factory does not support that feature, entity references are
            // left unexpanded instead.
            dbfactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            dbfactory.setExpandEntityReferences(false);
        }
        Document doc = null;
        try {

            db = dbfactory.newDocumentBuilder();

            doc = db.parse(bis);

        } catch (Exception e) {
            Logger.error("YaHooWeatherManager", "Parser data error : " + e.toString());

            return null;
        }

        // Any failure inside WeatherParser also yields null, which the tasks report as status 2.
        WeatherInfo weather = WeatherParser.parseWeather(doc);

        return weather;
    }

    /**
     * A stale in-memory copy is dropped and null is returned without consulting the store. When no
     * copy is held, the store's record is loaded and returned without a staleness check, and that
     * record may itself be null.
     */
    private WeatherInfo getValidWeather() {
        synchronized (LOCK) {
            if (WeatherManager.cachedWeather != null) {
                if (isStale(WeatherManager.cachedWeather)) {
                    WeatherManager.cachedWeather = null;
                }
                return WeatherManager.cachedWeather;

            } else {
                WeatherManager.cachedWeather = getCachedWeather();
                return WeatherManager.cachedWeather;
            }
        }

    }

    /**
     * A record counts as fresh only for the same query city and within ttl minutes of its save
     * time. Example: ttl 60 gives 3,600,000 ms, so a record saved at 12:00 expires at 13:00, and a
     * save time later than now also counts as expired. A null city skips the city comparison.
     */
    private boolean isExpiredFor(WeatherInfo weather, String city) {
        if (weather == null) {
            return true;
        }
        if (city != null && !city.equals(weather.getQueryCity())) {
            return true;
        }
        long localSaveTime = weather.getSaveTime();
        long expiredPeriods = weather.getTtl() * 60 * 1000;
        long currentTime = System.currentTimeMillis();
        return !(localSaveTime <= currentTime && localSaveTime + expiredPeriods > currentTime);
    }

    private class FetchByCityTask implements Runnable {
        private ILockerCallback callback;
        private CityInfo city;

        private FetchByCityTask(CityInfo city, ILockerCallback callback) {
            this.callback = callback;
            this.city = city;
        }

        @Override
        public void run() {
            // The city is saved before the cache check, so it becomes the selected city even if
            // the download later fails.
            saveCity(city);
            WeatherInfo weather = getValidWeather();
            // Comparing the requested name with the cached record's query city forces a new
            // download when the user switches cities.
            if (isExpiredFor(weather, city.getName())) {
                String weatherInfo = HttpTextFetcher.fetchText("https://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20weather.forecast%20where%20woeid%20%3D%20" + city.getWoeid()
                        + "&format=xml");
                if (weatherInfo == null) {
                    if (callback != null) {
                        synchronized (LOCK) {
                            // On failure, the stored weather is cleared only when a callback was
                            // supplied.
                            cache.clearWeatherData();
                        }
                        sendCallBack(callback, 1);
                    }

                    return;
                }

                weather = parseXml(weatherInfo);
                if (weather != null) {
                    weather.setQueryCity(city.getName());
                    saveWeather(weather, city);

                    if (callback != null) {
                        sendCallBack(callback, 0);
                    }

                } else {
                    if (callback != null) {
                        synchronized (LOCK) {
                            cache.clearWeatherData();
                        }
                        sendCallBack(callback, 2);
                    }
                }

            } else {
                if (callback != null) {
                    sendCallBack(callback, 3);
                }

            }
        }

    }

    private class FetchByLocationTask implements Runnable {

        private ILockerCallback callback;

        private FetchByLocationTask(ILockerCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {

            // Falls back from the city for the device location to the carrier city and then to the
            // time-zone region; if all three are null, status 4 is sent.
            double[] location = WeatherLocator.getInstance().getLocation();
            String cityName = WeatherLocator.getInstance().getCityName(location);

            if (cityName == null) {
                cityName = WeatherLocator.getInstance().getCarrierCity();
            }

            if (cityName == null) {
                cityName = WeatherLocator.getInstance().getTimeZoneRegion();
            }

            if (cityName == null) {
                if (callback != null) {
                    sendCallBack(callback, 4);
                }
                return;
            }

            WeatherInfo weather = getValidWeather();
            if (isExpiredFor(weather, cityName)) {
                // The first city matching the detected name supplies the id used in the query.
                CityInfo firstCity = WeatherLocator.getInstance().getFirstCity(cityName);
                if (firstCity == null) {
                    if (callback != null) {
                        sendCallBack(callback, 4);
                    }

                    return;
                }

                String weatherInfo = HttpTextFetcher.fetchText("https://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20weather.forecast%20where%20woeid%20%3D%20" + firstCity.getWoeid()
                        + "&format=xml");
                if (weatherInfo == null) {
                    // Unlike the city task, a failed download here leaves the stored weather in
                    // place.
                    if (callback != null) {
                        sendCallBack(callback, 1);
                    }

                    return;
                }

                weather = parseXml(weatherInfo);
                if (weather != null) {
                    // The detected name, not firstCity's name, is stored as the query city,
                    // because the next request compares against the detected name.
                    weather.setQueryCity(cityName);
                    saveWeather(weather, firstCity);

                    if (callback != null) {
                        sendCallBack(callback, 0);
                    }

                } else {
                    if (callback != null) {
                        sendCallBack(callback, 2);
                    }
                }
            } else {
                if (callback != null) {
                    sendCallBack(callback, 3);
                }

            }

        }
    }

}
