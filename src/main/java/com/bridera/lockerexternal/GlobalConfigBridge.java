/*
 * Forwards locker setup and notification events to static methods of a class looked up by name, so
 * callers compile without that class. The class is resolved once in the singleton's constructor.
 * Each method then finds its target by name and parameter types and invokes it with a null
 * receiver. When the class or a method is missing, or the call throws, the call does nothing.
 */
package com.bridera.lockerexternal;

import android.content.Context;
import android.service.notification.StatusBarNotification;

import com.bridera.lockerexternal.component.AdUnit;
import com.bridera.lockerexternal.component.FetchWhiteListListener;
import com.bridera.lockerexternal.component.NotificationController;
import com.bridera.lockerexternal.component.RootOperationInterface;

import java.lang.reflect.Method;

public class GlobalConfigBridge {
	private static GlobalConfigBridge instance = null;
	private Class globalConfigClass;

	private GlobalConfigBridge() {
		try {
			// If the class cannot be loaded, the field stays null and every method below returns
			// without effect.
			globalConfigClass = Class.forName("com.bridera.lockersuit.GlobalConfig");
		} catch (Exception e) {
		}
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	public static synchronized GlobalConfigBridge getInstance() {
		if (instance == null) {
			instance = new GlobalConfigBridge();
		}
		return instance;
	}

	public void init(Context context, AdUnit unit, AdUnit adUnit1) {
		try {
			if (globalConfigClass != null) {
				// The target takes the two units first and the context last, unlike this method's
				// parameter order.
				Method method = globalConfigClass.getMethod("lockerInit", AdUnit.class, AdUnit.class, Context.class);
				if (method != null) {
					method.invoke(null, unit, adUnit1, context);
				}
			}
		} catch (Exception e) {
		}
	}

	public void setRootOperation(RootOperationInterface opt) {
		try {
			if (globalConfigClass != null) {
				Method method = globalConfigClass.getMethod("setRootOperationInterface",
					RootOperationInterface.class);
				if (method != null) {
					method.invoke(null, opt);
				}
			}
		} catch (Exception e) {
		}
	}

	public void setFetchWhiteListListener(FetchWhiteListListener la) {
		try {
			if (globalConfigClass != null) {
				Method method = globalConfigClass.getMethod("setFetchWhiteListListener", FetchWhiteListListener.class);
				if (method != null) {
					method.invoke(null, la);
				}
			}
		} catch (Exception e) {
		}
	}

	public void setNotificationController(NotificationController con) {
		try {
			if (globalConfigClass != null) {
				Method method = globalConfigClass.getMethod("setNotifiControler", NotificationController.class);
				if (method != null) {
					method.invoke(null, con);
				}
			}
		} catch (Exception e) {
		}
	}

	public void postNotification(StatusBarNotification notifi) {
		try {
			if (globalConfigClass != null) {
				Method method = globalConfigClass.getMethod("notifiPost", StatusBarNotification.class);
				if (method != null) {
					method.invoke(null, notifi);
				}
			}
		} catch (Exception e) {
		}
	}

	public void removeNotification(StatusBarNotification notifi) {
		try {
			if (globalConfigClass != null) {
				Method method = globalConfigClass.getMethod("notifiRemoved", StatusBarNotification.class);
				if (method != null) {
					method.invoke(null, notifi);
				}
			}
		} catch (Exception e) {
		}
	}
}
