/*
 * A lazily created singleton that holds the remote INotificationHostService binder.
 * NotificationServiceConnection stores the binder here once it has registered its callback. Each
 * public method forwards a single call to the host. When the host is null or the call throws, the
 * method logs and returns a default: false, null, the built-in label, or nothing at all.
 */
package com.bridera.locker;

import android.os.RemoteException;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.utils.DeviceUtils;

public class NotificationHostManager {
    public static final String TAG = NotificationHostManager.class.getSimpleName();

    /**
     * Null until setHost is called, and nothing in this class clears it. A call on a dead binder
     * throws DeadObjectException, which is a RemoteException, so it takes the logged path.
     */
    private INotificationHostService host;

    private static NotificationHostManager instance;

    public static NotificationHostManager getInstance() {
        if (instance == null) {
            instance = new NotificationHostManager();
        }
        return instance;
    }

    private NotificationHostManager() {

    }

    public void setHost(INotificationHostService host) {
        this.host = host;
    }

    /**
     * Returns false both when no host is set and when the remote call fails, so callers cannot
     * tell these cases apart from a real "disabled".
     */
    public boolean isEnabled() {
        boolean enable = false;
        if (host == null) {
            DeviceUtils.log(TAG, "host is null");
        } else {
            try {
                enable = host.isEnabled();
            } catch (RemoteException e) {
                DeviceUtils.log(TAG, "RemoteException happen");
            }
        }
        return enable;
    }

    public String getPermissionLabel() {
        // Starts from the resource string and is replaced only by a non-empty title from the host.
        String label = GlobalConfig.getContext().getResources().getString(R.string.notification_permission_label);
        if (host == null) {
            DeviceUtils.log(TAG, "host is null");
        } else {
            try {
                String sLabel = host.getCurrentTitle();
                if (!TextUtils.isEmpty(sLabel)) {
                    label = sLabel;
                }
            } catch (Exception e) {
                DeviceUtils.log(TAG, "RemoteException happen");
            }
        }
        return label;
    }

    /**
     * Cancels by package, tag and id. A missing host or a failed call is only logged, and the
     * caller gets no result.
     */
    public void cancelNotificationByTag(String pkg, String tag, int id) {
        if (host == null) {
            DeviceUtils.log(TAG, "host is null");
        } else {
            try {
                host.cancelNotificationWithTag(pkg, tag, id);
            } catch (RemoteException e) {
                DeviceUtils.log(TAG, "RemoteException happen");
            }
        }
    }

    /**
     * Cancels by the host's notification key. Failures are only logged.
     */
    public void cancelNotification(String key) {
        if (host == null) {
            DeviceUtils.log(TAG, "host is null");
        } else {
            try {
                host.cancelNotification(key);
            } catch (RemoteException e) {
                DeviceUtils.log(TAG, "RemoteException happen");
            }
        }
    }

    public void clearNotifications() {
        if (host == null) {
            DeviceUtils.log(TAG, "host is null");
        } else {
            try {
                host.clearAll();
            } catch (RemoteException e) {
                DeviceUtils.log(TAG, "RemoteException happen");
            }
        }
    }

    /**
     * Returns null, not an empty array, when there is no host or the call fails, so callers must
     * check for null.
     */
    public StatusBarNotification[] getActiveNotifications() {
        StatusBarNotification[] statusBarNotifications = null;
        if (host == null) {
            DeviceUtils.log(TAG, "host is null");
        } else {
            try {
                statusBarNotifications = host.getActiveNotifications();
            } catch (RemoteException e) {
                DeviceUtils.log(TAG, "RemoteException happen");
            }
        }
        return statusBarNotifications;
    }

    /**
     * Returns whatever host.getPackageName reports, or null when there is no host or the call
     * fails.
     */
    public String getForegroundPackage() {
        String packageName = null;
        if (host == null) {
            DeviceUtils.log(TAG, "host is null");
        } else {
            try {
                packageName = host.getPackageName();
            } catch (RemoteException e) {
                DeviceUtils.log(TAG, "RemoteException happen");
            }
        }
        return packageName;
    }
}
