/*
 * Performs root-level operations through two backends. The RootOperationInterface from
 * GlobalConfig is preferred, and the RootShellInterface given to setService is the fallback.
 * dispatchCommand serves codes 3001 to 3003 locally. queryRootStatus, killProcessRemotely and
 * openNotificationSettingRemotely send those same codes through ForegroundBinderProxy and read
 * back the same result keys, so the key strings on both sides must stay identical.
 */
package com.bridera.lockersuit.background;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.RemoteException;

import com.kingroot.evviro.service.RootShellInterface;
import com.bridera.locker.LockerCallback;
import com.bridera.lockerexternal.component.RootOperationInterface;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.foreground.ForegroundBinderProxy;

public class RootAccess {
	/**
	 * Stays null until setService is called. Every fallback path checks it for null first.
	 */
	private static RootShellInterface service;

	public static void setService(RootShellInterface service) {
		RootAccess.service = service;
	}

	public static RootShellInterface getService() {
		return service;
	}

	/**
	 * Writes each answer into result. A missing "root_kill_pid" reads as 0. Codes outside 3001 to
	 * 3003 are ignored.
	 */
	public static void dispatchCommand(int command, Bundle data, Bundle result,
			LockerCallback delegate) {
		switch (command) {
		case 3001: // query root status
			result.putBoolean("root_status",
					isRooted());
			break;
		case 3002: // kill a process with root
			result.putBoolean("operation_result",
					killProcess(
							data.getString("root_kill_pkg"),
							data.getInt("root_kill_pid")));
			break;
		case 3003: // open the notification settings of a component
			// Sets the class loader on the bundle before the ComponentName parcelable is read from
			// it.
			data.setClassLoader(RootAccess.class.getClassLoader());
			result.putBoolean("operation_result",
					openNotificationSetting(data
							.getParcelable("open_notification_setting")));
			break;
		}
	}

	/**
	 * Returns the interface's answer when one is configured. Otherwise it asks the service, giving
	 * false when the service is unset or the remote call throws.
	 */
	public static boolean isRooted() {
		boolean bResult = false;
		RootOperationInterface roi = GlobalConfig.getRootOperationInterface();
		if (roi != null) {
			bResult = roi.isRootGranted();
		} else {
			try {
				if (service != null) {
					bResult = service.hasRoot();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return bResult;
	}

	/**
	 * A null package returns false at once. With a granted interface, the result is whatever
	 * checkPermission returns. On the service path, true means the kill request was sent without a
	 * RemoteException.
	 */
	public static boolean killProcess(String packageName, int pid) {
		boolean bResult = false;
		if (packageName != null) {
			RootOperationInterface roi = GlobalConfig
					.getRootOperationInterface();
			if (roi != null && roi.isRootGranted()) {
				bResult = roi.checkPermission(packageName, pid);
			} else {
				try {
					if (service != null && service.hasRoot()) {
						service.killProcess(packageName, pid, null);
						bResult = true;
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

		return bResult;
	}

	/**
	 * Returns true only when the service path sends the request. The interface path leaves the
	 * result false.
	 */
	public static boolean openNotificationSetting(ComponentName componentName) {
		boolean bResult = false;
		if (componentName != null) {
			RootOperationInterface roi = GlobalConfig
					.getRootOperationInterface();
			if (roi != null && roi.isRootGranted()) {
				roi.isComponentEnabled(componentName);
			} else {
				try {
					if (service != null && service.hasRoot()) {
						service.openNotificationSetting(componentName, null);
						bResult = true;
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		return bResult;
	}

	/**
	 * Returns true only when the service already reports root and the request is sent. All other
	 * paths return false.
	 */
	public static boolean requestRoot() {
		RootOperationInterface roi = GlobalConfig.getRootOperationInterface();
		if (roi != null && roi.isRootGranted()) {
			roi.isRootAvailable();
		} else {
			try {
				if (service != null && service.hasRoot()) {
					service.requestRoot(null);
					return true;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public static boolean killProcessRemotely(String packageName, int pid) {
		Bundle data = new Bundle();
		Bundle result = new Bundle();
		data.putString("root_kill_pkg",
				packageName);
		data.putInt("root_kill_pid", pid);
		boolean bResult = false;
		try {
			ForegroundBinderProxy.getInstance().start(
					3002, data,
					result, null);
			// A missing key or a RemoteException both give false, so false does not distinguish
			// failure from a negative answer.
			bResult = result
					.getBoolean("operation_result");
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return bResult;
	}

	public static boolean queryRootStatus() {
		Bundle data = new Bundle();
		Bundle result = new Bundle();
		boolean bResult = false;
		try {
			ForegroundBinderProxy.getInstance().start(
					3001, data,
					result, null);
			bResult = result
					.getBoolean("root_status");
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return bResult;
	}

	public static boolean openNotificationSettingRemotely(
			ComponentName componentName) {
		Bundle data = new Bundle();
		Bundle result = new Bundle();
		data.putParcelable(
				"open_notification_setting", componentName);
		boolean bResult = false;
		try {
			ForegroundBinderProxy.getInstance().start(
					3003, data,
					result, null);
			bResult = result
					.getBoolean("operation_result");
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return bResult;
	}
}
