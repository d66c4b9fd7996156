/*
 * A process-wide singleton that forwards notification-listener queries and commands to a remote
 * INotificationHostService binder. NotificationServiceConnection supplies that binder through
 * setHost once the service is bound. Until then, every method finds no host, logs it and returns a
 * fallback. Every binder call is also wrapped so that a failure is logged and turned into a
 * fallback instead of being thrown to callers: false, null, the default label, or simply nothing.
 */
package com.bridera.lockersuit.notification;

import android.os.RemoteException;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.bridera.locker.INotificationHostService;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.utils.CommonUtils;

public class NotificationListenerProxy {
    public final static String TAG = NotificationListenerProxy.class.getSimpleName();
    /**
     * Created lazily on the first getInstance call and never replaced.
     */
    private static NotificationListenerProxy instance;
    /**
     * Null until setHost is called; every method checks this first.
     */
    private INotificationHostService host;

    public static NotificationListenerProxy getInstance(){
        if(instance == null){
            instance = new NotificationListenerProxy();
        }
        return instance;
    }

    private NotificationListenerProxy(){

    }

    public void setHost(INotificationHostService host) {
        this.host = host;
    }

    /**
     * True only when a host is present and reports itself enabled; a missing host or a failed call
     * both give false.
     */
    public boolean isAccessGranted() {
        if (host == null) {
            CommonUtils.log(TAG, "host is null");
            return false;
        }
        try {
            return host.isEnabled();
        } catch (RemoteException e) {
            CommonUtils.log(TAG, "RemoteException happen");
        }
        return false;
    }

    /**
     * Starts with the string resource and replaces it with the host's package name only when that
     * name is non-empty; any Exception here, not just RemoteException, keeps the resource label.
     */
    public String getPermissionLabel() {
        String label = GlobalConfig.getContext().getResources().getString(R.string.notification_permission_label);
        if (host == null) {
            CommonUtils.log(TAG, "host is null");
            return label;
        }
        try {
            String newLabel = host.getPackageName();
            if (!TextUtils.isEmpty(newLabel)) {
                label = newLabel;
            }
        } catch (Exception e) {
            CommonUtils.log(TAG, "RemoteException happen");
        }

        return label;
    }


    /**
     * Cancels one notification identified by package, tag and id, unlike cancelByTag, which passes
     * only the tag to the host.
     */
    public void cancelNotification(String pkg, String tag, int id) {
        if (host == null) {
            CommonUtils.log(TAG, "host is null");
            return;
        }
        try {
            host.cancelNotificationWithTag(pkg, tag, id);
        } catch (RemoteException e) {
            CommonUtils.log(TAG, "RemoteException happen");
        }
    }


    public void cancelByTag(String tag) {
        if (host == null) {
            CommonUtils.log(TAG, "host is null");
            return;
        }
        try {
            host.cancelNotification(tag);
        } catch (RemoteException e) {
            CommonUtils.log(TAG, "RemoteException happen");
        }
    }

    /**
     * Yields null rather than an empty array when there is no host or the call fails, so callers
     * must check for null.
     */
    public StatusBarNotification[] getActiveNotifications() {
        if (host == null) {
            CommonUtils.log(TAG, "host is null");
            return null;
        }
        try {
            return host.getActiveNotifications();
        } catch (RemoteException e) {
            CommonUtils.log(TAG, "RemoteException happen");
        }
        return null;

    }

    /**
     * The value returned is the host's getCurrentTitle result; it is null when there is no host or
     * the call fails.
     */
    public String getLastTag(){
        String tag = null;
        if (host == null) {
            CommonUtils.log(TAG, "host is null");
            return tag;
        }
        try {
            tag = host.getCurrentTitle();
        } catch (RemoteException e) {
            CommonUtils.log(TAG, "RemoteException happen");
        }
        return tag;
    }

    public void clearAll() {
        if (host == null) {
            CommonUtils.log(TAG, "host is null");
            return;
        }
        try {
            host.clearAll();
        } catch (RemoteException e) {
            CommonUtils.log(TAG, "RemoteException happen");
        }

    }




}
