/*
 * Wraps the app's ContentResolver around four content URIs (saved city locations, the current
 * weather row, daily forecasts and per-city temperature records), so callers never handle cursors
 * or URIs directly. selectCity and deleteCity change the selection flags on location rows and then
 * wipe the weather and forecast tables, so weather stored for the previous city is discarded.
 * getCachedWeather reads the weather row back, attaches every forecast row and drops the result
 * once it is stale. Provider exceptions are swallowed and turned into neutral results such as 0,
 * null, an empty list or -1000, never thrown.
 */
package com.bridera.locker;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bridera.lockersuit.background.db.WeatherForecastDao;
import com.bridera.lockersuit.background.db.WeatherInfoDao;
import com.bridera.lockersuit.background.db.WeatherLocationDao;
import com.bridera.lockersuit.background.db.WeatherRecordDao;
import com.bridera.lockersuit.bg.weather.model.CurrentWeather;
import com.bridera.lockersuit.bg.weather.model.DayForecast;
import com.bridera.lockersuit.bg.weather.model.WeatherLocation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeatherResolverHandler {
	private ContentResolver resolver;

	public WeatherResolverHandler(Context context) {
		resolver = context.getContentResolver();
	}

	/**
	 * Deletes every row from the forecast table and then from the weather table, since neither
	 * delete has a selection; the temperature-record table written by insertTemperature is left
	 * alone. Failures are ignored, so callers cannot tell whether anything was removed.
	 */
	public void clearWeatherData() {
		try {
			Uri uri = Uri.parse(WeatherForecastDao.getContentUri());
			int count = resolver.delete(uri, null, null);
			Uri uri1 = Uri.parse(WeatherInfoDao.getContentUri());
			int count1 = resolver.delete(uri1, null, null);
			Logger.info("WeatherResolverHandler", "del WeatherForecast del count : " + count + " , Weather del count : " + count1);
		} catch (Exception e) {
		}
	}

	public void deleteCity(long cityId, boolean updateWeatherInfo) {
		try {
			// Removes the location row with the matching ID; the count is only logged.
			int count = resolver.delete(Uri.parse(WeatherLocationDao.getContentUri()), "ID=?", new String[]{cityId + ""});
			// When updateWeatherInfo is set, each row marked is_default gets is_user_set=1, so the
			// default city becomes the selection again, and the weather tables are cleared because
			// they described the deleted city.
			if (updateWeatherInfo) {
				ContentValues v = new ContentValues();
				v.put("is_user_set", 1);
				resolver.update(Uri.parse(WeatherLocationDao.getContentUri()), v, "is_default=?", new String[]{"1"});
				clearWeatherData();
			}
			Logger.info("WeatherResolverHandler", "del city count : " + count);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the first location row whose is_user_set is 1, or null when no row is flagged or the
	 * query fails; the finally block closes the cursor on every path.
	 */
	public WeatherLocation getSelectedCity() {
		Cursor c = null;
		try {
			c = resolver.query(Uri.parse(WeatherLocationDao.getContentUri()),
					null,
					"is_user_set=?",
					new String[]{"1"},
					null
			);
			if (c != null && c.moveToFirst()) {
				return WeatherLocationDao.cursorToLocation(c);
			}
		} catch (Exception e) {
		}
		finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}

	public void selectCity(long cityId) {
		try {
			ContentValues v = new ContentValues();
			// The first update has no selection, so it clears the flag on every row; only then
			// does the second update, reusing the same ContentValues with the key overwritten to
			// 1, flag the rows whose id matches. Reversing the order would leave no city selected.
			v.put("is_user_set", 0);
			resolver.update(Uri.parse(WeatherLocationDao.getContentUri()), v, null, null);

			v.put("is_user_set", 1);
			resolver.update(Uri.parse(WeatherLocationDao.getContentUri()), v,
					"id=?", new String[]{"" + cityId});

			// Stored weather belongs to the previously selected city, so it is wiped and the next
			// fetch repopulates it.
			clearWeatherData();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the new row id parsed from the URI the provider hands back, or 0 when the insert or
	 * the parse fails.
	 */
	public int insertWeather(CurrentWeather weather) {
		int id = 0;
		try {
			ContentValues cvBuild = WeatherInfoDao.toContentValues(weather);
			Uri contentUri = Uri.parse(WeatherInfoDao.getContentUri());
			//insert and get id
			Uri uri = resolver.insert(contentUri, cvBuild);
			try {
				// The id is the text after the base content URI plus one separator character: for
				// a base of length 20, a returned URI of base + "/57" is cut from index 21, giving
				// 57. A null URI or a non-numeric tail is logged and leaves id at 0.
				id = Integer.parseInt(uri.toString().substring(WeatherInfoDao.getContentUri().length() + 1, uri.toString().length()));
			} catch (Exception e) {
				Logger.warn("WeatherResolverHandler", "insertWeatherInfo id error : " + e.toString());
			}
		} catch (Exception e) {
		}

		return id;
	}

	/**
	 * Writes one temperature record keyed by woeid, which getTemperature later looks up by woeid
	 * and date; the id is extracted the same way as in insertWeather.
	 */
	public int insertTemperature(CurrentWeather weather, String woeid) {
		int id = 0;
		try {
			ContentValues cvBuild = WeatherRecordDao.toContentValues(weather, woeid);
			Uri contentUri = Uri.parse(WeatherRecordDao.getContentUri());
			//insert and get id
			Uri uri = resolver.insert(contentUri, cvBuild);
			try {
				id = Integer.parseInt(uri.toString().substring(WeatherInfoDao.getContentUri().length() + 1, uri.toString().length()));
			} catch (Exception e) {
				Logger.warn("WeatherResolverHandler", "insertWeatherInfo id error : " + e.toString());
			}
		} catch (Exception e) {
		}

		return id;
	}

	public int insertForecasts(List<DayForecast> forecasts) {
		// The array is built outside the try block, so a null list throws to the caller; an empty
		// list leads to a zero-length bulk insert.
		ContentValues[] cvForecasts = new ContentValues[forecasts.size()];
		for (int i = 0; i < forecasts.size(); ++i) {
			DayForecast weatherForecast = forecasts.get(i);
			cvForecasts[i] = WeatherForecastDao.toContentValues(weatherForecast);
		}

		int count = 0;
		try {
			// Returns the row count the provider reports, or 0 if bulkInsert throws.
			count = resolver.bulkInsert(Uri.parse(WeatherForecastDao.getContentUri()), cvForecasts);
			Logger.info("WeatherResolverHandler", "insertWeatherForecast: " + count);
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * Reads the stored weather row, fills in its forecast list, and returns null when nothing is
	 * stored or the data has expired. Forecasts are attached before the expiry test because that
	 * test depends on how many forecast days exist.
	 */
	public CurrentWeather getCachedWeather() {
		CurrentWeather weatherInfo = queryWeatherInfo();
		if (weatherInfo != null) {
			List<DayForecast> forecasts = queryForecasts();
			weatherInfo.setForecasts(forecasts);
		}

		if (weatherInfo != null && isWeatherExpired(weatherInfo)) {
			weatherInfo = null;
		}
		return weatherInfo;
	}

	private boolean isWeatherExpired(CurrentWeather weather) {
		boolean result = false;
		// With N forecast days stored, the data stays valid until N+1 days after the fetch day at
		// hour 0, minute 0. For example, weather fetched at any time on day D with 5 forecasts
		// expires once now passes D+6 at 00:00 (the seconds and milliseconds of the fetch time are
		// kept).
		if (weather.getForecasts() != null && weather.getForecasts().size() != 0) {
			Calendar cache = Calendar.getInstance();
			cache.setTime(new Date(weather.getFetchTime()));
			cache.set(Calendar.HOUR_OF_DAY, 0);
			cache.set(Calendar.MINUTE, 0);
			cache.add(Calendar.DAY_OF_YEAR, weather.getForecasts().size() + 1);
			Calendar now = Calendar.getInstance();
			if (now.after(cache)) {
				result = true;
			}
		} else {
			//no forecast stored, only valid on the day it was fetched
			long fetchTime = weather.getFetchTime();
			if (!DateUtils.isSameDay(fetchTime, System.currentTimeMillis())) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Collects every forecast row in provider order. A failed query gives an empty list, and a
	 * cursor error gives the rows read so far; the result is never null.
	 */
	private List<DayForecast> queryForecasts() {
		Cursor weatherCursor = null;
		try {
			Uri url = Uri.parse(WeatherForecastDao.getContentUri());
			weatherCursor = resolver.query(url, null, null, null, null);
		} catch (Exception e) {
		}

		List<DayForecast> forecasts = new ArrayList<DayForecast>();
		try {
			if (weatherCursor != null) {
				if (weatherCursor.moveToFirst()) {
					do {
						DayForecast forecast = WeatherForecastDao.cursorToForecast(weatherCursor);
						forecasts.add(forecast);
					} while (weatherCursor.moveToNext());

				}
			}
		} catch (Exception e) {
		} finally {
			if (weatherCursor != null) {
				weatherCursor.close();
			}
		}

		return forecasts;
	}

	/**
	 * Lists all saved locations with is_default rows first. The result is an empty list if the
	 * query throws, and a partial list if reading a row fails.
	 */
	public List<WeatherLocation> queryCities() {
		List<WeatherLocation> results = new ArrayList<WeatherLocation>();
		Cursor c = null;
		try {
			c = resolver.query(
					Uri.parse(WeatherLocationDao.getContentUri()),
					null,
					null,
					null,
					"is_default desc"
			);
		} catch (Exception e) {
			return results;
		}

		try {
			if (c != null && c.moveToFirst()) {
				do {
					results.add(WeatherLocationDao.cursorToLocation(c));
				} while (c.moveToNext());
			}
		} catch (Exception e) {

		} finally {
			try{
				if(c != null){
					c.close();
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}

		return results;
	}

	private CurrentWeather queryWeatherInfo() {
		CurrentWeather result = null;
		Cursor weatherCursor = null;
		try {
			// Only the first row is read below; saveWeather clears the table before inserting, so
			// normally there is just one.
			weatherCursor = resolver.query(Uri.parse(WeatherInfoDao.getContentUri()), null, null, null, null);
		} catch (Exception e) {
			return result;
		}

		try {
			if (weatherCursor != null) {
				if (weatherCursor.moveToFirst()) {
					result = WeatherInfoDao.cursorToWeather(weatherCursor);
				}
			}
		} catch (Exception e) {
			Logger.error("WeatherResolverHandler", "getWeatherInfo error : " + e.toString());
		}

		// Closing happens after the read rather than in a finally block; read errors are caught
		// above, so the close is still reached.
		try {
			if (weatherCursor != null) {
				weatherCursor.close();
			}
		} catch (Exception e) {
		}

		return result;
	}

	public int insertCity(WeatherLocation location) {
		int id = 0;
		try {
			ContentValues cvCity = WeatherLocationDao.toContentValues(location);
			Uri contentUri = Uri.parse(WeatherLocationDao.getContentUri());

			//insert and get id
			Uri uri = resolver.insert(contentUri, cvCity);
			try {
				id = Integer.parseInt(uri.toString().substring(WeatherLocationDao.getContentUri().length() + 1, uri.toString().length()));
			} catch (Exception e) {
			}
		} catch (Exception e) {
		}

		return id;
	}

	/**
	 * Returns the stored temperature for one woeid and date string, or -1000 when no row matches,
	 * the unit column is null, or any step fails.
	 */
	public int getTemperature(String date, String woeid) {
		final int kWeatherInvalidFlag = -1000;
		int result = kWeatherInvalidFlag;
		Cursor weatherCursor = null;
		try {
			weatherCursor = resolver.query(Uri.parse(WeatherRecordDao.getContentUri()),
					null, "woeid=? and date=?",
					new String[]{woeid, date}, null
			);
		} catch (Exception e) {
			return result;
		}

		try {
			if (weatherCursor != null) {
				if (weatherCursor.moveToFirst()) {
					String tempUnit = weatherCursor.getString(weatherCursor.getColumnIndex("tempUnit"));
					int temperature = weatherCursor.getInt(weatherCursor.getColumnIndex("temperature"));
					if (tempUnit != null) {
						// A unit of "f" in either case sends the value through
						// WeatherUtils.TempValue with true before it is returned; any other
						// non-null unit returns the stored integer unchanged.
						if (tempUnit.toLowerCase().equals("f")) {
							temperature = Integer.parseInt(new WeatherUtils.TempValue(true, temperature + "").value);
						}
						result = temperature;
					}
				}
			}
		} catch (Exception e) {
			Logger.error("WeatherResolverHandler", "getWeatherInfo error : " + e.toString());
		}

		try {
			if (weatherCursor != null) {
				weatherCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
