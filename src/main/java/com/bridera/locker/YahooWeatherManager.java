/*
 * Coordinates the locker's weather work: it decides which city to use, downloads and parses the
 * remote forecast feed, stores the result through WeatherResolverHandler, and reports outcomes to
 * a LockerCallback as integer flags. Commands arrive through dispatchCommand, and everything that
 * touches the network or the database is wrapped in a Runnable and queued on an executor with at
 * most one thread, so city edits and fetches run one at a time in submission order. The static
 * cachedWeather holds the last loaded weather; city changes reset it to null so the next read
 * reloads from the database. A once-a-day morning notification task is queued behind a fetch.
 */
package com.bridera.locker;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.LockerSwitch;
import com.bridera.lockersuit.background.db.PreferenceStore;
import com.bridera.lockersuit.bg.weather.model.CityInfo;
import com.bridera.lockersuit.bg.weather.model.CurrentWeather;
import com.bridera.lockersuit.bg.weather.model.WeatherLocation;
import com.bridera.lockersuit.utils.AdSessionUtils;
import com.bridera.lockersuit.utils.StatReporter;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class YahooWeatherManager {
	/**
	 * Shared by all tasks; null means the next getCachedOrLoad goes back to the database.
	 */
	private static CurrentWeather cachedWeather = null;

	private static YahooWeatherManager sYahooWeatherManager = null;
	private WeatherResolverHandler handler;
	private ThreadPoolExecutor executor;

	/**
	 * Tasks are dropped once the executor is shutting down or stopped, and a rejected submission
	 * is swallowed, so callers get no signal that work was skipped.
	 */
	public void execute(Runnable r) {
		if (executor.isShutdown() || executor.isTerminated() ||
				executor.isTerminating()) {
		} else {
			try {
				executor.execute(r);
			} catch (Exception e) {
			}
		}
	}

	private YahooWeatherManager() {
		handler = new WeatherResolverHandler(GlobalConfig.getContext());
		// Core size 0, maximum 1 and an unbounded queue: the pool starts one worker when work
		// arrives and lets it end after 3 idle seconds, so tasks never run in parallel.
		executor = new ThreadPoolExecutor(0, 1, 3, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	}

	public static YahooWeatherManager getInstance() {
		if (sYahooWeatherManager == null) {
			sYahooWeatherManager = new YahooWeatherManager();
		}
		return sYahooWeatherManager;
	}

	/**
	 * Command codes: 1 fetches weather, 2 selects the given city and fetches its weather, 3 returns
	 * the current city, 4 adds a city, 5 deletes a city, 6 selects a city, 7 returns the stored
	 * country code. Other codes do nothing. Codes 3 and 7 fill replyData synchronously.
	 */
	public void dispatchCommand(int type, Bundle fromData, Bundle replyData, LockerCallback callback) {
		switch (type) {
			//fetch the weather info
			case 1:
				fetchWeather(callback);
				break;
			//fetch the weather of the given city, which becomes the selected city
			case 2:
				// Setting the class loader lets the Bundle unmarshal the CityInfo parcelable,
				// which getParcelable needs in order to find the class.
				fromData.setClassLoader(CityInfo.class.getClassLoader());
				setCity((CityInfo) fromData.getParcelable("BUNDLE_CITY_INFO"), callback);
				break;
			//return the current city
			case 3:
				// Answered synchronously from preferences that saveWeather last wrote, so it names
				// the city of the last successful fetch, which is not necessarily the selected
				// one.
				replyData.putParcelable("BUNDLE_CITY_INFO", getCurrentCityInfo());
				break;
			//add a user city, copy to database
			case 4:
				fromData.setClassLoader(CityInfo.class.getClassLoader());
				CityInfo info = (CityInfo) fromData.getParcelable("BUNDLE_CITY_INFO");
				addCity(info, callback);
				break;
			//delete user-add city in database
			case 5:
				deleteCity(fromData.getLong("BUNDLE_CITY_ID"), fromData.getBoolean("BUNDLE_IS_USER_SET"), callback);
				break;
			//set the selected city in database
			case 6:
				selectCity(fromData.getLong("BUNDLE_CITY_ID"), callback);
				break;

			case 7:
				// FetchWeatherTask writes this value only when the city came from a device
				// location or a GPS-derived row.
				replyData.putString("BUNDLE_KEY_GET_COUNTROY_CODE", AdSessionUtils.getInstance().getString("COUNTRY_CODE"));

				break;
			default:
				break;
		}
	}

	/**
	 * Marks the city selected (which also wipes stored weather), drops the memory cache and queues
	 * a fresh fetch. Because the pool has one thread, that fetch runs only after this task ends,
	 * so the callback is notified before new weather exists.
	 */
	private void selectCity(long id, final LockerCallback callback) {
		execute(new Runnable() {
			final long mId;

			{
				mId = id;
			}

			@Override
			public void run() {
				handler.selectCity(mId);

				cachedWeather = null;
				fetchWeather(null);

				notifyInsertCity(callback);
			}
		});
	}

	private void setCity(final CityInfo info, final LockerCallback callback) {
		// A null info answers flag 4 at once, without queuing anything.
		if (info == null) {
			sendCallback(callback, 4);
			return;
		}
		execute(new Runnable() {
			@Override
			public void run() {
				WeatherLocation wl = new WeatherLocation();
				wl.setCityName(info.getCityName());
				wl.setWoeid(info.getWoeid());
				wl.setYahooCityName(info.getDisplayName());
				handler.insertCity(wl);
				// Every stored row with the same woeid, including the one just inserted, is
				// selected in turn; since handler.selectCity clears all flags first, the last
				// match in list order ends up as the only flagged row.
				for (WeatherLocation city : handler.queryCities()) {
					if (info.getWoeid().equals(city.getWoeid())) {
						handler.selectCity(city.getId());
					}
				}
				cachedWeather = null;
				// The fetch runs inline in this task rather than being queued, so this callback
				// receives the fetch outcome flag instead of an empty bundle.
				new FetchWeatherTask(callback).run();
			}
		});
	}

	private void deleteCity(long id, final boolean updateWeatherInfo, final LockerCallback callback) {
		execute(new Runnable() {
			final long mId = id;

			@Override
			public void run() {

				handler.deleteCity(mId, updateWeatherInfo);

				// Weather is fetched again only when the deletion re-selected the default city;
				// otherwise stored weather is kept.
				if (updateWeatherInfo) {
					cachedWeather = null;
					fetchWeather(null);
				}

				notifyInsertCity(callback);
			}
		});
	}

	/**
	 * Stores the city without selecting it or fetching weather; the callback gets an empty bundle
	 * both on success and when info is null.
	 */
	private void addCity(final CityInfo info, final LockerCallback callback) {
		if (info == null) {
			notifyInsertCity(callback);
			return;
		}
		execute(new Runnable() {
			@Override
			public void run() {
				WeatherLocation wl = new WeatherLocation();
				wl.setCityName(info.getCityName());
				wl.setWoeid(info.getWoeid());
				wl.setYahooCityName(info.getDisplayName());

				handler.insertCity(wl);

				notifyInsertCity(callback);
			}
		});
	}

	/**
	 * Sends an empty Bundle as a plain completion signal with no flag; a RemoteException is logged
	 * and dropped.
	 */
	private void notifyInsertCity(final LockerCallback callback) {
		if (callback != null) {
			final Bundle data = new Bundle();
			try {
				callback.notifyResult(data);
			} catch (RemoteException e) {
				Logger.warn("YaHooWeatherManager", "sendInsertCityCallBack error " + e.getMessage());
			}
		}
	}

	public void fetchWeather(final LockerCallback callback) {

		try {
			execute(new FetchWeatherTask(callback));
		} catch (Exception e) {
		}
	}

	/**
	 * Either field is an empty string when no fetch has saved a city yet.
	 */
	public CityInfo getCurrentCityInfo() {
		CityInfo info = new CityInfo();
		info.setCityName(PreferenceStore.getInstance().getString(PreferenceStore.KEY_CITY_NAME, ""));
		info.setWoeid(PreferenceStore.getInstance().getString(PreferenceStore.KEY_WOEID, ""));
		return info;
	}

	/**
	 * Flags used in this class: 0 success, 1 the download returned null, 2 the feed did not parse,
	 * 3 cached weather is still fresh, 4 no city could be resolved.
	 */
	private void sendCallback(final LockerCallback callback, final int flag) {
		if (callback != null) {
			final Bundle data = new Bundle();
			data.putInt("CALL_BACK_FETCH_WEATHER_KEY", flag);
			try {
				callback.notifyResult(data);
			} catch (RemoteException e) {
				Logger.warn("YaHooWeatherManager", "sendCallBack error " + e.getMessage());
			}
		}
	}

	private void saveWeather(CurrentWeather weather, CityInfo info) {
		// Old rows are cleared before the new weather, its temperature record and its forecasts
		// are inserted. The memory cache is then reloaded from the database, so it holds exactly
		// what getCachedWeather returns, including null.
		handler.clearWeatherData();
		weather.setCity(info.getCityName());
		handler.insertWeather(weather);
		handler.insertTemperature(weather, info.getWoeid());
		handler.insertForecasts(weather.getForecasts());
		PreferenceStore.getInstance().putString(PreferenceStore.KEY_CITY_NAME, info.getCityName());
		PreferenceStore.getInstance().putString(PreferenceStore.KEY_WOEID, info.getWoeid());
		cachedWeather = getStoredWeather();
	}

	private CurrentWeather getStoredWeather() {
		return handler.getCachedWeather();
	}

	private CurrentWeather parseWeatherXml(String yql) {
		CurrentWeather weatherInfo;
		int yqlLength = yql.length();
		StringBuffer excludeNull = new StringBuffer();
		excludeNull.setLength(yqlLength + 1);
		excludeNull.append(yql);
		// The text is turned into bytes with the platform default charset and parsed into a DOM. A
		// parse failure is logged and returns null, and WeatherXmlParser also returns null for a
		// document that lacks required fields.
		ByteArrayInputStream clearStream = new ByteArrayInputStream(yql.getBytes());
		DocumentBuilderFactory docBuilderFact = DocumentBuilderFactory.newInstance();
		// keep entity references and DTDs in the response from being resolved
		docBuilderFact.setExpandEntityReferences(false);
		try {
			docBuilderFact.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception e) {
		}
		DocumentBuilder myDocBuilder = null;
		Document parseStream = null;
		try {
			myDocBuilder = docBuilderFact.newDocumentBuilder();
			parseStream = myDocBuilder.parse(clearStream);
		} catch (Exception e) {
			Logger.error("YaHooWeatherManager", "Parser data error : " + e.toString());
			return null;
		}
		weatherInfo = WeatherXmlParser.parseWeather(parseStream);

		return weatherInfo;
	}

	private CurrentWeather getCachedOrLoad() {
		CurrentWeather result;
		// Memory comes first; on a miss the database is asked, and a null answer there means the
		// next call queries again.
		if (cachedWeather != null) {
			result = cachedWeather;
		} else {
			cachedWeather = getStoredWeather();
			result = cachedWeather;
		}
		return result;
	}

	// true when there is no usable cache for the city or its ttl has run out
	private boolean isCacheExpired(CurrentWeather cache, String cityCode) {
		boolean invalid = true;
		// A null cityCode accepts any cached city. With a ttl of 60, the window is 60*60*1000 =
		// 3,600,000 ms, so weather fetched at 10:00 stays valid until just before 11:00. A fetch
		// time later than now, as after a clock change, counts as expired.
		if ((cache != null) && (cityCode == null || cityCode.equals(cache.getCityCode()))) {
			long fetchStart = cache.getFetchTime();
			long ttl = cache.getTtl() * 60 * 1000;
			long now = System.currentTimeMillis();
			if (fetchStart <= now && (fetchStart + ttl) > now) {
				invalid = false;
			}
		}
		return invalid;
	}

	private CityInfo toCityInfo(WeatherLocation location) {
		CityInfo info = new CityInfo();
		info.setDisplayName(location.getYahooCityName());
		info.setWoeid(location.getWoeid());
		info.setCityName(location.getCityName());
		return info;
	}

	/**
	 * The second argument is stored as the city name and the third as the display name, and
	 * isFromWifi goes into the GPS flag. The row is marked default, so later fetches locate the
	 * device again instead of treating it as a fixed choice.
	 */
	private void saveCity(String woeid, String cityCode, String cityName, boolean isFromWifi) {
		WeatherLocation userCity = new WeatherLocation();
		userCity.setCityName(cityCode);
		userCity.setDefault(true);
		userCity.setGpsCity(isFromWifi);
		userCity.setWoeid(woeid);
		userCity.setYahooCityName(cityName);

		handler.insertCity(userCity);
	}

	public void notifyIfNeeded(Context context) {
		if (GlobalConfig.isPlugin()) {
			return;
		}
		// getCachedOrLoad runs on the calling thread at submission time, before the queued fetch
		// runs, so the notify task works with the weather that existed then, not the result of
		// that fetch.
		try {
			execute(new FetchWeatherTask(null));
			execute(new WeatherNotifyTask(context, getCachedOrLoad()));
		} catch (Exception e) {
		}
	}

	/**
	 * True only from 06:00 to 08:59, and only if the last recorded notification fell on another
	 * calendar day. For example, at 07:30 with a stored time from yesterday it returns true, and
	 * at 09:00 it returns false. A missing preference reads as 0, a date far in the past, so the
	 * first morning qualifies.
	 */
	private boolean shouldNotifyToday() {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		if (hour > 8 || hour < 6) {
			return false;
		}
		long lastNotifyTime = PreferenceStore.getInstance().getLong("notify_time", 0L);
		Calendar calendarInDb = Calendar.getInstance();
		calendarInDb.setTime(new Date(lastNotifyTime));
		if (calendar.get(Calendar.YEAR) != calendarInDb.get(Calendar.YEAR) ||
				calendar.get(Calendar.MONTH) != calendarInDb.get(Calendar.MONTH) ||
				calendar.get(Calendar.DAY_OF_MONTH) != calendarInDb.get(Calendar.DAY_OF_MONTH)) {
			return true;
		}
		return false;
	}

	private class WeatherNotifyTask implements Runnable {

		private CurrentWeather weather;
		private Context context;

		public WeatherNotifyTask(Context context, CurrentWeather weather) {
			this.context = context;
			this.weather = weather;
		}

		@Override
		public void run() {
			// Returns without notifying when there is no weather, the locker is off, or the time
			// is outside the morning window.
			if (weather == null) {
				return;
			}

			if (!LockerSwitch.getInstance().isLockerOn(context)) {
				return;
			}
			if (!shouldNotifyToday()) {
				return;
			}
			WeatherNotifier notifier = new WeatherNotifier(context, weather, handler,
					PreferenceStore.getInstance().getString(PreferenceStore.KEY_WOEID, "")
			);

			// With the locker enabled, the time is recorded only if the notifier reports that it
			// acted; otherwise a notification is always sent and recorded.
			if (GlobalConfig.getLockerEnable()) {
				if (notifier.notifyIfNeeded()) {
					PreferenceStore.getInstance().putLong("notify_time", System.currentTimeMillis());
				}
			} else {
				notifier.notifyWeather();
				PreferenceStore.getInstance().putLong("notify_time", System.currentTimeMillis());
			}
		}
	}


	private class FetchWeatherTask implements Runnable {
		private LockerCallback callback;

		private FetchWeatherTask(LockerCallback callback) {
			this.callback = callback;
		}

		/**
		 * Tries the device location first, then getCityFromSubscriber, then getTimeZoneCity, then
		 * a fixed default name. Any fallback clears locationFound, while a location-based hit sets
		 * the stored GPS success flag that later gates a statistic.
		 */
		private void locateCity() {
			double[] loc = WeatherLocator.getInstance().getLocation();

			cityName = WeatherLocator.getInstance().getCityName(loc);
			if (cityName == null) {

				cityName = WeatherLocator.getInstance().getCityFromSubscriber();
				locationFound = false;
				if (cityName == null) {
					cityName = WeatherLocator.getInstance().getTimeZoneCity();
					locationFound = false;
				}
				if (cityName == null) {
					cityName = "beijing";
					locationFound = false;
				}
			} else {    //gps
				AdSessionUtils.getInstance().putBoolean("GET_GPS_SUCCESS", true);
			}
		}

		/**
		 * Set by locateCity or from the selected city, then used as the cache key and stamped on
		 * the weather as its city code.
		 */
		String cityName;
		/**
		 * Starts true and stays true only when the first location lookup named a city.
		 */
		boolean locationFound = true;

		@Override
		public void run() {
			WeatherLocation selectCity = handler.getSelectedCity();
			CityInfo cityInfo = null;
			boolean saveCity = false;
			// With no selection, or a default selection, the device location decides the city and
			// the result is later saved as a default row; a user-chosen selection is used as it
			// is.
			if (selectCity == null) {
				saveCity = true;
				locateCity();
			} else {
				if (selectCity.isDefault()) {
					saveCity = true;
					locateCity();
				} else {
					cityInfo = toCityInfo(selectCity);
					cityName = cityInfo.getCityName();
				}
			}

			CurrentWeather weather = getCachedOrLoad();
			// The cache counts only if its city code equals cityName, so a change of city forces a
			// download.
			if (!isCacheExpired(weather, cityName)) {
				sendCallback(callback, 3);
			} else {
				if (cityInfo == null) {
					// When location fell back to a guess but the selected default row came from
					// GPS, that row's name is used instead of the fallback.
					if (selectCity != null && !locationFound && selectCity.isGpsCity()) {
						cityName = toCityInfo(selectCity).getCityName();
					}
					cityInfo = WeatherLocator.getInstance().getFirstCity(cityName);
					if (cityInfo != null && cityInfo.getCountryCode() != null) {
						// The country code is stored only when the city came from a real location
						// or from an earlier GPS-derived row, never from the fallbacks.
						if (locationFound || (selectCity != null && selectCity.isGpsCity() == true)) {
							AdSessionUtils.getInstance().putString("COUNTRY_CODE", cityInfo.getCountryCode());
						}
					}
				}
				if (cityInfo == null) {
					sendCallback(callback, 4);
				} else {
					if (saveCity) {
						// The city row is saved before the download, so it exists even if the
						// fetch or parse below fails.
						saveCity(cityInfo.getWoeid(), cityInfo.getCityName(), cityInfo.getDisplayName(), locationFound);
					}
					// The woeid is appended to the query, and the address passes through
					// ServerSetting.resolve before HttpFetcher; a null body answers flag 1.
					String yql = HttpFetcher.fetch(ServerSetting.resolve("https://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20weather.forecast%20where%20woeid%20%3D%20" + cityInfo.getWoeid() + "&format=xml"));
					if (yql == null) {
						sendCallback(callback, 1);
					} else {
						CurrentWeather weatherInfo = parseWeatherXml(yql);
						if (weatherInfo != null) {
							// Stamping cityName as the city code is what lets isCacheExpired match
							// this cache to the same city on the next run.
							weatherInfo.setCityCode(cityName);
							saveWeather(weatherInfo, cityInfo);
							sendCallback(callback, 0);
							StatReporter.reportFlagWithExtra(397589, true, false);     //weather request succeed
							// The location statistic is reported whenever the stored GPS flag is
							// true, which an earlier run may have set even if this run used a
							// fallback.
							if (AdSessionUtils.getInstance().getBoolean("GET_GPS_SUCCESS", false)) {
								StatReporter.reportFlagWithExtra(397590, true, false);   //weather location succeed
							}
						} else {
							sendCallback(callback, 2);
						}
					}
				}
			}
		}
	}
}
