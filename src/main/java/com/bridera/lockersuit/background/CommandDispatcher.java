/*
 * Routes a numeric command to a handler chosen by its thousands block: ids 0–999 go to the weather
 * manager, 1000s to property calls, 2000s to notifications, 3000s to root access, 4000s to news,
 * 5000s to scanning, 6000s to visual ads, 7000s to battery info, 8000s to recent apps and 9000s to
 * cloud config. Ids outside 0–9999 match no block and are ignored, leaving retData as it was. The
 * raw callback binder is wrapped once and the same proxy is passed to each handler that takes one.
 * Example: 7001 falls in 7000–7999 and reaches BatteryInfoHandler.
 */
package com.bridera.lockersuit.background;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import com.bridera.locker.BingNewsManager;
import com.bridera.locker.LockerCallback;
import com.bridera.locker.ScanDispatcher;
import com.bridera.locker.YahooWeatherManager;
import com.bridera.lockersuit.eventcenter.model.RecentAppsManager;
import com.bridera.lockersuit.utils.PropertyCallHandler;
import com.bridera.lockersuit.utils.SdkVersion;
import com.bridera.lockersuit.visualad.VisualAdManager;

public class CommandDispatcher {
	private Context context;

	public CommandDispatcher(Context context) {
		this.context = context;
	}

	public void dispatchCommand(int arg, Bundle data, Bundle retData, IBinder callback) {
		LockerCallback forwardCallback = null;
		// A null binder means no callback; handlers then receive null.
		if (callback != null) {
			forwardCallback = LockerCallback.Stub.asInterface(callback);
		}
		if (arg >= 0 && arg <= 999) {
			YahooWeatherManager.getInstance().dispatchCommand(arg, data, retData, forwardCallback);
		} else if (arg >= 2000 && arg <= 2999) {
			// Notification commands are dropped on SDK levels below 18, with no reply written.
			if (SdkVersion.getSdkInt() >= 18) {
				NotificationCommander.getInstance().handleCommand(arg, data, retData, forwardCallback);
			}
		} else if (arg >= 1000 && arg <= 1999) {
			PropertyCallHandler.handlePropertyRequest(arg, data, retData, forwardCallback);
		} else if (arg >= 3000 && arg <= 3999) {
			RootAccess.dispatchCommand(arg, data, retData, forwardCallback);
		} else if (arg >= 4000 && arg <= 4999) {
			BingNewsManager.getInstance().handleEvent(arg, data, retData, forwardCallback);
		} else if (arg >= 5000 && arg <= 5999) {
			// Scan commands pass only the id; the data, reply bundle and callback are not
			// forwarded.
			ScanDispatcher.dispatch(arg);
		} else if (arg >= 6000 && arg <= 6999) {
			VisualAdManager.getInstance().handleCommand(arg, data, retData, forwardCallback);
		} else if (arg >= 7000 && arg <= 7999) {
			BatteryInfoHandler.getInstance(context).handleCommand(arg, data, retData, forwardCallback);
		} else if (arg >= 8000 && arg <= 8999) {
			RecentAppsManager.getInstance(context).handleCallback(arg, data, retData, forwardCallback);
		} else if (arg >= 9000 && arg <= 9999) {
			CloudConfigCommands.dispatchCloudCommand(arg, data, retData, forwardCallback);
		}
	}
}
