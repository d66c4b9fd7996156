/*
 * Posts weather notifications for one current reading: an alert for certain condition codes, a
 * notice when the temperature differs from yesterday's recorded value by more than 5, or a plain
 * event summary. Every notification uses id 1001, so each new one replaces the last, and tapping
 * it opens WeatherDetailActivity.
 */
package com.bridera.locker;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.background.db.WeatherRecordDao;
import com.bridera.lockersuit.bg.weather.model.CurrentWeather;
import com.bridera.lockersuit.ui.WeatherDetailActivity;

import java.util.Calendar;

public class WeatherNotifier {

		private CurrentWeather weatherInfo;
		/**
		 * Supplies stored temperatures by date string and city code for the comparison with
		 * yesterday.
		 */
		private WeatherResolverHandler historyProvider;
		private String cityCode;
		private Context context;

		public WeatherNotifier(Context context,  CurrentWeather weatherInfo, WeatherResolverHandler historyProvider,
				String cityCode) {
			this.weatherInfo = weatherInfo;
			this.historyProvider = historyProvider;
			this.cityCode = cityCode;
			this.context = context;
		}
		
		/**
		 * Returns false only when neither message applies. With both, the alert title is used and
		 * the temperature text is appended straight after the alert content.
		 */
		public boolean notifyIfNeeded() {
			String tempChangeMessage = buildTempChangeMessage();
			AlertMessage alertMessage = buildAlertMessage();
			
			if (tempChangeMessage == null && alertMessage == null) {
				return false;
			} else {
				if (alertMessage != null && tempChangeMessage != null) {
					showNotification(alertMessage.title, alertMessage.content + tempChangeMessage);
				} else {
					if (alertMessage != null) {
						showNotification(alertMessage.title, alertMessage.content);
					} else {
						if (tempChangeMessage != null) {
							String title = context.getResources().getString(R2.string.temp_change_title);
							showNotification(title, tempChangeMessage);
						}
					}
				}
			}
			return true;
		}
		
		
		/**
		 * The small and large icons come from WeatherUtils.smallIcons keyed by the condition code
		 * as a string; any exception, such as a missing icon, is printed and no notification is
		 * posted. FLAG_AUTO_CANCEL removes the notification once tapped.
		 */
		private void showNotification(String title, String description) {
			try {
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				Intent intent = new Intent(context, WeatherDetailActivity.class);
				PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);

				BitmapDrawable bitmap = (BitmapDrawable) context.getResources().getDrawable(
						WeatherUtils.smallIcons.get("" + weatherInfo.getConditionCode()));
				Notification n = new Notification.Builder(context)
						.setSmallIcon(WeatherUtils.smallIcons.get("" + weatherInfo.getConditionCode()))
						.setLargeIcon(bitmap.getBitmap()).setContentTitle(title)
						.setContentText(description).setContentIntent(pIntent).build();
				n.flags |= Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(1001, n);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Title and body pair for a condition alert.
		 */
		private class AlertMessage {
			public AlertMessage(String title, String content) {
				this.title = title;
				this.content = content;
			}

			private String title;
			private String content;
		}

		/**
		 * Sorts condition codes into four groups, each with its own title and a description that
		 * embeds the condition text; codes outside the groups give null.
		 */
		private AlertMessage buildAlertMessage() {
			String alertTitle;
			String alertDesc;
			AlertMessage alertMessage;
			switch (weatherInfo.getConditionCode()) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 35:
			case 37:
			case 38:
			case 39: {
				alertTitle = context.getResources().getString(R2.string.red_weather_special_title);
				alertDesc = context.getResources().getString(R2.string.red_weather_special_desc, weatherInfo.getCondition());
				alertMessage = new AlertMessage(alertTitle, alertDesc);
			}
			break;
			case 7:
			case 15:
			case 16:
			case 41:
			case 43:
			case 46: {
				alertTitle = context.getResources().getString(R.string.dark_blue_weather_special_title);
				alertDesc = context.getResources().getString(R2.string.dark_weather_special_desc, weatherInfo.getCondition());
				alertMessage = new AlertMessage(alertTitle, alertDesc);
			}
			break;
			case 10:
			case 11:
			case 12:
			case 40:
			case 42:
			case 45:
			case 47: {
				alertTitle = context.getResources().getString(R2.string.light_blue_weather_special_title);
				alertDesc = context.getResources().getString(R2.string.light_blue_weather_special_desc,
						weatherInfo.getCondition());
				alertMessage = new AlertMessage(alertTitle, alertDesc);
			}
			break;
			case 19:
			case 20:
			case 21:
			case 22: {
				alertTitle = context.getResources().getString(R2.string.brown_weather_special_title);
				alertDesc = context.getResources().getString(R.string.brown_weather_special_desc, weatherInfo.getCondition());
				alertMessage = new AlertMessage(alertTitle, alertDesc);
			}
			break;
			default:
				return null;
			}
			return alertMessage;
		}

		/**
		 * Also returns null when either temperature is not an integer. Example: yesterday 20 and
		 * today 26 differ by 6 and give the message; today 25 differs by exactly 5 and gives null.
		 */
		private String buildTempChangeMessage() {
			
			String yesterday = getYesterdayDate();
			int yesterdayTemp = historyProvider.getTemperature(yesterday, cityCode);
			// values at or below -1000 mean no record for yesterday
			if (yesterdayTemp <= -1000) {
				return null;

			} else {
				try {
					int currentTmp;
					// A unit of f in any case is passed through WeatherUtils.TempValue and its
					// value is compared in place of the raw reading.
					if (weatherInfo.getTemperatureUnit().toLowerCase().equals("f")) {
						WeatherUtils.TempValue temp = new WeatherUtils.TempValue(true, weatherInfo.getTemp());
						currentTmp = Integer.parseInt(temp.value);
					} else {
						currentTmp = Integer.parseInt(weatherInfo.getTemp());
					}
					if (Math.abs(currentTmp - yesterdayTemp) > 5) {
						return context.getResources().getString(R.string.temp_change_desc);
					}
					else {
						return null;
					}

				} catch (NumberFormatException ex) {

				}
				return null;
			}
		}
		
		/**
		 * Takes the local date one day back and formats it with WeatherRecordDao.formatDate before
		 * the history lookup.
		 */
		private String getYesterdayDate() {
			
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, -1);
			return WeatherRecordDao.formatDate(cal.getTimeInMillis());
		}
		
		
		/**
		 * Posts a notification unconditionally from the event info WeatherUtils builds for the
		 * reading, replacing any earlier one with the same id.
		 */
		public void notifyWeather() {
			WeatherUtils.EventInfo eventInfo = WeatherUtils.buildEventInfo(context, weatherInfo);
			showNotification(eventInfo.title, eventInfo.description);
		}
		
		
	}
