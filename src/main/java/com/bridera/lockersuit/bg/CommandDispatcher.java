/*
 * Routes numbered commands to handlers by thousand-wide id range, each handler writing its reply
 * into the caller's result Bundle. A callback binder, when given, is wrapped as ILockerCallback
 * and passed on; the context is handed only to handlers that take one.
 */
package com.bridera.lockersuit.bg;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.bridera.locker.BingNewsManager;
import com.bridera.locker.ILockerCallback;
import com.bridera.locker.ScanDispatcher;
import com.bridera.locker.WeatherManager;
import com.bridera.lockersuit.utils.PropertyRequestHandler;
import com.bridera.lockersuit.utils.SdkVersion;

public class CommandDispatcher {
	private Context context;

	public CommandDispatcher(Context context) {
		this.context = context;
	}

	public void dispatch(int commandId, Bundle para, Bundle result, IBinder callbackInterface) {
		ILockerCallback callback = null;
		if (callbackInterface != null) {
			// A null binder leaves callback null, and handlers receive null.
			callback = ILockerCallback.LockerCallbackStub.asInterface(callbackInterface);
		}
		// Ranges: 0-999 weather, 1000-1999 properties, 2000-2999 notifications, 3000-3999 root,
		// 4000-4999 news, 5000-5999 scans, 6000-6999 video ads, 7000-7999 battery, 8000-8999 event
		// center; e.g. 7003 reaches the battery handler. Ids outside these, including negatives,
		// do nothing.
		if (commandId >= 0 && commandId <= 999) {
			WeatherManager.getInstance().handleRequest(commandId, para, result, callback);
		} else if (commandId >= 2000 && commandId <= 2999) {
			// Below API 18 notification commands are dropped and result stays unchanged.
			if(SdkVersion.getSdkInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2){
				NotificationCommandHandler.getInstance().handleCommand(commandId, para, result, callback);
			}
		} else if (commandId >= 1000 && commandId <= 1999) {
			PropertyRequestHandler.handleRequest(commandId, para, result, callback);
		}
		else if(commandId >= 3000 && commandId <= 3999){
			RootHelper.handleCommand(commandId, para, result, callback);
		}
		else if(commandId >= 4000 && commandId <= 4999){
			BingNewsManager.getInstance().handleCommand(commandId, para, result, callback);
		}else if(commandId >= 5000 && commandId <= 5999){
			// Only the id is forwarded; para, result and callback go unused for this range.
			ScanDispatcher.dispatch(commandId);
		}else if(commandId >= 6000 && commandId <= 6999){
		    VideoAdCommandHandler.getInstance(context).handleCommand(commandId, para, result, callback);
		}else if(commandId >= 7000 && commandId <= 7999){
			BatteryCommandHandler.getInstance(context).handleCommand(commandId, para, result, callback);
		}else if(commandId >= 8000 && commandId <= 8999){
		    //event center command id
		    com.bridera.lockersuit.eventcenter.model.EventCenterCommandHandler.getInstance(context).handleCommand(commandId, para, result, callback);
		}
	}

}
