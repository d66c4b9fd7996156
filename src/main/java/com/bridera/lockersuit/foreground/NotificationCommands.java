/*
 * Receives notification commands from CommandDispatcher and delivers them to a single registered
 * listener on the main thread. Command 2001 carries a NotificationInfo under msg_info, and 2002
 * carries a key string under m_key. Each is posted to a main-looper handler, which unpacks the
 * bundle and calls onNotification or onKey. Nothing is written to outBundle. A message handled
 * while no listener is set is dropped.
 */
package com.bridera.lockersuit.foreground;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.bridera.locker.LockerCallback;
import com.bridera.lockerexternal.component.NotificationInfo;
import com.bridera.lockersuit.utils.DeviceUtils;

public class NotificationCommands {

    private static NotificationCommands instance;
    private static final String TAG = NotificationCommands.class.getSimpleName();

    private NotificationCommands() {
    }

    public static NotificationCommands getInstance() {
        if (instance == null) {
            instance = new NotificationCommands();
        }
        return instance;
    }

    private NotificationListener listener;

    /**
     * Only one listener is held, so a later call replaces it, and null stops delivery.
     */
    public void setListener(NotificationListener notificationListener) {
        this.listener = notificationListener;
    }

    public void dispatch(int cmdId, Bundle inBundle, Bundle outBundle,
                         IBinder callBack) throws RemoteException {
        DeviceUtils.log(TAG, "notifi command: " + cmdId);
        if (callBack != null) {
            LockerCallback.Stub
                    .asInterface(callBack);
        }

        switch (cmdId) {
            case 2001:
                // The in-bundle is passed on by reference and read on the main thread after
                // dispatch has returned. Other command ids do nothing.
                notifyHandler.sendMessage(Message.obtain(notifyHandler, 0, inBundle));
                break;
            case 2002:
                notifyHandler.sendMessage(Message.obtain(notifyHandler, 1, inBundle));
                break;
        }
    }

    private Handler notifyHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Bundle inBundle = (Bundle) msg.obj;
                    // The class loader has to be set before getParcelable, or the bundle cannot
                    // unmarshal NotificationInfo.
                    inBundle.setClassLoader(NotificationInfo.class.getClassLoader());
                    NotificationInfo sbn = inBundle
                            .getParcelable("msg_info");
                    // The listener is read when the message is handled, not when it was sent.
                    // Notifications rejected by DeviceUtils.shouldFilter never reach it.
                    if (!DeviceUtils.shouldFilter(sbn) && listener != null) {
                        listener.onNotification(sbn);
                    }
                    break;
                case 1:
                    inBundle = (Bundle) msg.obj;
                    String key = inBundle.getString("m_key");
                    if (listener != null) {
                        listener.onKey(key);
                    }
                    break;
            }

        }
    };

    public interface NotificationListener {
        public void onNotification(NotificationInfo sbn);

        public void onKey(String key);

    }
}
