/*
 * Static lookups that turn weather data into drawables and text: condition codes to small or large
 * icons, day indexes to localized short day names, and numeric strings to rows of digit images. It
 * also picks a random localized description and converts a temperature reading to a display value
 * and unit. All string and array lookups go through the resources of the context held by
 * GlobalConfig, so that context must be available before these methods run.
 */
package com.bridera.locker;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R2;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class WeatherIcons {

	/**
	 * Keys are single characters, the ten digits plus the decimal point, mapped to their glyph
	 * images.
	 */
	private static final Map<String, Integer> digitIcons = new HashMap<String, Integer>();
	/**
	 * Keyed by condition code strings; small and large maps hold the same 48 keys, "0" through
	 * "47", with the same groupings (for example "27" and "29" share one icon). A code outside
	 * that range gets null from get, which callers must handle.
	 */
	public static final Map<String, Integer> smallIcons = new HashMap<String, Integer>();
	public static final Map<String, Integer> largeIcons = new HashMap<String, Integer>();

	static {
		digitIcons.put("0", R2.drawable.num_0);
		digitIcons.put("1", R2.drawable.num_1);
		digitIcons.put("2", R2.drawable.num_2);
		digitIcons.put("3", R2.drawable.num_3);
		digitIcons.put("4", R2.drawable.num_4);
		digitIcons.put("5", R2.drawable.num_5);
		digitIcons.put("6", R2.drawable.num_6);
		digitIcons.put("7", R2.drawable.num_7);
		digitIcons.put("8", R2.drawable.num_8);
		digitIcons.put("9", R2.drawable.num_9);
		digitIcons.put(".", R2.drawable.point);
		largeIcons.put("0", R2.drawable.big_windy);
		largeIcons.put("1", R2.drawable.big_windy);
		largeIcons.put("2", R2.drawable.big_windy);
		largeIcons.put("23", R2.drawable.big_windy);
		largeIcons.put("24", R2.drawable.big_windy);
		largeIcons.put("3", R2.drawable.big_thunderstorms);
		largeIcons.put("4", R2.drawable.big_thunderstorms);
		largeIcons.put("37", R2.drawable.big_thunderstorms);
		largeIcons.put("5", R2.drawable.big_mixed_rain_and_sleet);
		largeIcons.put("6", R2.drawable.big_mixed_rain_and_sleet);
		largeIcons.put("7", R2.drawable.big_mixed_rain_and_sleet);
		largeIcons.put("10", R2.drawable.big_mixed_rain_and_sleet);
		largeIcons.put("18", R2.drawable.big_mixed_rain_and_sleet);
		largeIcons.put("8", R2.drawable.big_drizzle);
		largeIcons.put("9", R2.drawable.big_drizzle);
		largeIcons.put("11", R2.drawable.big_showers_day);
		largeIcons.put("12", R2.drawable.big_showers_day);
		largeIcons.put("40", R2.drawable.big_showers_day);
		largeIcons.put("13", R2.drawable.big_snow_flurries);
		largeIcons.put("16", R2.drawable.big_snow_flurries);
		largeIcons.put("14", R2.drawable.big_snow_showers);
		largeIcons.put("42", R2.drawable.big_snow_showers);
		largeIcons.put("46", R2.drawable.big_snow_showers);
		largeIcons.put("15", R2.drawable.big_blowing_snow);
		largeIcons.put("17", R2.drawable.big_hail);
		largeIcons.put("19", R2.drawable.big_dust);
		largeIcons.put("20", R2.drawable.big_foggy);
		largeIcons.put("22", R2.drawable.big_foggy);
		largeIcons.put("21", R2.drawable.big_haze);
		largeIcons.put("25", R2.drawable.big_cold);
		largeIcons.put("26", R2.drawable.big_cloudy);
		largeIcons.put("27", R2.drawable.big_mostly_cloudy_night);
		largeIcons.put("29", R2.drawable.big_mostly_cloudy_night);
		largeIcons.put("28", R2.drawable.big_mostly_cloudy_day);
		largeIcons.put("30", R2.drawable.big_mostly_cloudy_day);
		largeIcons.put("44", R2.drawable.big_mostly_cloudy_day);
		largeIcons.put("31", R2.drawable.big_clear_night);
		largeIcons.put("33", R2.drawable.big_clear_night);
		largeIcons.put("32", R2.drawable.big_sunny);
		largeIcons.put("34", R2.drawable.big_sunny);
		largeIcons.put("36", R2.drawable.big_sunny);
		largeIcons.put("35", R2.drawable.big_mixed_rain_and_hail);
		largeIcons.put("38", R2.drawable.big_thundershowers);
		largeIcons.put("39", R2.drawable.big_thundershowers);
		largeIcons.put("45", R2.drawable.big_thundershowers);
		largeIcons.put("47", R2.drawable.big_thundershowers);
		largeIcons.put("41", R2.drawable.big_heavy_snow);
		largeIcons.put("43", R2.drawable.big_heavy_snow);
		smallIcons.put("0", R2.drawable.windy);
		smallIcons.put("1", R2.drawable.windy);
		smallIcons.put("2", R2.drawable.windy);
		smallIcons.put("23", R2.drawable.windy);
		smallIcons.put("24", R2.drawable.windy);
		smallIcons.put("3", R2.drawable.thunderstorms);
		smallIcons.put("4", R2.drawable.thunderstorms);
		smallIcons.put("37", R2.drawable.thunderstorms);
		smallIcons.put("5", R2.drawable.sleet);
		smallIcons.put("6", R2.drawable.sleet);
		smallIcons.put("7", R2.drawable.sleet);
		smallIcons.put("10", R2.drawable.sleet);
		smallIcons.put("18", R2.drawable.sleet);
		smallIcons.put("8", R2.drawable.drizzle);
		smallIcons.put("9", R2.drawable.drizzle);
		smallIcons.put("11", R2.drawable.showers);
		smallIcons.put("12", R2.drawable.showers);
		smallIcons.put("40", R2.drawable.showers);
		smallIcons.put("13", R2.drawable.snow);
		smallIcons.put("16", R2.drawable.snow);
		smallIcons.put("14", R2.drawable.snowshowers);
		smallIcons.put("42", R2.drawable.snowshowers);
		smallIcons.put("46", R2.drawable.snowshowers);
		smallIcons.put("15", R2.drawable.blowingsnow);
		smallIcons.put("17", R2.drawable.hail);
		smallIcons.put("19", R2.drawable.dust);
		smallIcons.put("20", R2.drawable.foggy);
		smallIcons.put("22", R2.drawable.foggy);
		smallIcons.put("21", R2.drawable.haze);
		smallIcons.put("25", R2.drawable.cold);
		smallIcons.put("26", R2.drawable.cloudy);
		smallIcons.put("27", R2.drawable.cloudynight);
		smallIcons.put("29", R2.drawable.cloudynight);
		smallIcons.put("28", R2.drawable.cloudyday);
		smallIcons.put("30", R2.drawable.cloudyday);
		smallIcons.put("44", R2.drawable.cloudyday);
		smallIcons.put("31", R2.drawable.clearnight);
		smallIcons.put("33", R2.drawable.clearnight);
		smallIcons.put("32", R2.drawable.sunny);
		smallIcons.put("34", R2.drawable.sunny);
		smallIcons.put("36", R2.drawable.sunny);
		smallIcons.put("35", R2.drawable.mixedrainandhail);
		smallIcons.put("38", R2.drawable.thundershowers);
		smallIcons.put("39", R2.drawable.thundershowers);
		smallIcons.put("45", R2.drawable.thundershowers);
		smallIcons.put("47", R2.drawable.thundershowers);
		smallIcons.put("41", R2.drawable.heavysnow);
		smallIcons.put("43", R2.drawable.heavysnow);
	}

	/**
	 * Index 1 is Sunday through 7 for Saturday, the same numbering as the DAY_OF_WEEK values of
	 * java.util.Calendar; any other index returns null.
	 */
	public static String getDayName(int index) {
		if (index == 1) {
			return GlobalConfig.getContext().getResources().getString(R2.string.sun);
		} else if (index == 2) {
			return GlobalConfig.getContext().getResources().getString(R2.string.mon);
		} else if (index == 3) {
			return GlobalConfig.getContext().getResources().getString(R2.string.tue);
		} else if (index == 4) {
			return GlobalConfig.getContext().getResources().getString(R2.string.wed);
		} else if (index == 5) {
			return GlobalConfig.getContext().getResources().getString(R2.string.thur);
		} else if (index == 6) {
			return GlobalConfig.getContext().getResources().getString(R2.string.fri);
		} else if (index == 7) {
			return GlobalConfig.getContext().getResources().getString(R2.string.sat);
		}

		return null;
	}

	public static String randomDescription() {
		// A new Random is created on each call; if the weather_desc array were empty, nextInt(0)
		// would throw IllegalArgumentException.
		Random r = new Random();
		String[] desc = GlobalConfig.getContext().getResources().getStringArray(R2.array.weather_desc);
		int rIndex = r.nextInt(desc.length);
		return desc[rIndex];
	}

	/**
	 * Clears the container, then adds one fixed-size ImageView per character in text, left to
	 * right; characters with no entry in digitIcons, such as a minus sign or a degree mark, add
	 * nothing. For example "25.5" yields four images: 2, 5, point, 5.
	 */
	public static void drawDigits(LinearLayout container, String text, int width, int height) {
		container.removeAllViews();

		for (int i = 0; i < text.length(); i++) {
			String digit = text.substring(i, i + 1);
			if (digit != null && digitIcons.get(digit) != null) {
				ImageView iv = new ImageView(GlobalConfig.getContext());
				iv.setImageResource(digitIcons.get(digit));
				container.addView(iv, new android.widget.LinearLayout.LayoutParams(width, height));
			}
		}
	}

	/**
	 * Holds a temperature already formatted for display: value is a whole-number string and unit
	 * is "C" or "F".
	 */
	public static class Temperature {
		public String value;
		public String unit;

		/**
		 * degText must parse as a float, or Float.valueOf throws; the reading is treated as
		 * Fahrenheit and converted only when Celsius is requested.
		 */
		public Temperature(boolean isCentigrade, String degText) {
			// Rounds to a whole degree before any conversion, so "77.6" becomes 78.
			int iprecision = Math.round(Float.valueOf(degText));
			if (isCentigrade) {
				unit = "C";
				// Celsius path: 78 minus 32 is 46, and 46 / 1.8 is about 25.56, which the "0"
				// pattern formats as "26"; "-40" stays "-40" after the round trip.
				iprecision -= 32;
				DecimalFormat df = new DecimalFormat("0");
				value = df.format(iprecision / 1.8f);
			} else {
				unit = "F";
				value = String.valueOf(iprecision);
			}
		}
	}
}
