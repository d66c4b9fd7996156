/*
 * A lazily created singleton holds the receiver, and setReceiver replaces any earlier one. Each
 * posted or removed event is forwarded to that receiver. If none is set, the event is only logged
 * and dropped. A RemoteException thrown by the callback is caught and logged, so callers never see
 * it.
 */
package com.bridera.pluginmaster.host.notify;

import android.os.RemoteException;
import android.service.notification.StatusBarNotification;

import com.bridera.locker.Logger;
import com.bridera.locker.NotificationCallback;

/**
 * Passes status bar notification events to a single NotificationCallback set by setReceiver.
 */
public class HostNotifiManager {
    public static final String TAG = HostNotifiManager.class.getSimpleName();
    /**
     * The receiver stays null until setReceiver is called; passing null makes later events be
     * dropped again.
     */
    private NotificationCallback receiver;
    private static HostNotifiManager instance;

    private HostNotifiManager() {
    }

    /**
     * The instance is created on the first call and returned unchanged afterwards.
     */
    public static HostNotifiManager getInstance() {
        if (instance == null) {
            instance = new HostNotifiManager();
        }
        return instance;
    }

    public void setReceiver(NotificationCallback receiver) {
        Logger.log(TAG, "set HostNotifiManager");
        this.receiver = receiver;
    }

    public void onNotificationPosted(StatusBarNotification notification) {
        if (receiver == null) {
            Logger.log(TAG, "NotificationReceiver is null");
        } else {
            // If the callback throws RemoteException, this event is lost but the caller continues
            // normally.
            try {
                receiver.onNotificationPosted(notification);
            } catch (RemoteException e) {
                Logger.log(TAG, "RemoteException occur in onNotifiPosted");
            }
        }
    }

    public void onNotificationRemoved(StatusBarNotification notification) {
        if (receiver == null) {
            Logger.log(TAG, "NotificationReceiver is null");
        } else {
            // The removal path mirrors the posted path, with the same handling when the receiver
            // is null or throws.
            try {
                receiver.onNotificationRemoved(notification);
            } catch (RemoteException e) {
                Logger.log(TAG, "RemoteException occur in onNotifiRemoved");
            }
        }
    }

}
