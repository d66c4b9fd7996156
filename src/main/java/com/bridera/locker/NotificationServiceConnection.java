/*
 * Binds to the notification host service. On connect, it wraps the binder, registers a callback,
 * and then gives the binder to NotificationHostManager. The callback turns each posted
 * StatusBarNotification into a NotificationInfo and forwards it through ForegroundProxy as command
 * 2001 in a Bundle under "msg_info". Removals go out as command 2002 with a built key string under
 * "m_key".
 */
package com.bridera.locker;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;

import com.bridera.lockerexternal.component.NotificationInfo;
import com.bridera.lockersuit.background.ForegroundProxy;
import com.bridera.lockersuit.utils.DeviceUtils;

public class NotificationServiceConnection implements ServiceConnection {

    private static final String TAG = NotificationServiceConnection.class.getSimpleName();
    private INotificationHostService host;
    private Context context;

    public NotificationServiceConnection(Context context) {
        this.context = context;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        host = INotificationHostService.Stub.asInterface(service);
        try {
            // Registration comes first. If it throws a RemoteException, setHost is skipped and
            // NotificationHostManager keeps whatever host it had before.
            host.registerCallback(createNotificationListener(context));
            NotificationHostManager.getInstance().setHost(host);
        } catch (RemoteException e) {
            DeviceUtils.log(TAG, "registerNotifiReceiverProxy exception");
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clears only this object's copy. NotificationHostManager still holds the binder it was
        // given.
        host = null;
    }

    /**
     * Returns a new Binder stub on each call. Its methods run on the process's binder threads, not
     * on the main thread.
     */
    public NotificationCallback.Stub createNotificationListener(final Context context) {
        return new NotificationCallback.Stub() {

            @Override
            public void onNotificationPosted(StatusBarNotification notification) {
                // Declared as Object so the same variable can hold the parsed info and then the
                // log line built from it.
                Object info = null;
                try {
                    NotificationInfo notificationInfo = DeviceUtils.parseNotification(context, notification);
                    info = notificationInfo;
                    if (info == null) {
                        DeviceUtils.log(TAG, "info is null");
                        // A notification that cannot be parsed is neither forwarded nor included
                        // in the final log line.
                        return;
                    }
                    final Bundle msgUpdate = new Bundle();
                    msgUpdate.putParcelable("msg_info", notificationInfo);
                    final Bundle result = new Bundle();
                    
                    DeviceUtils.log(TAG, "ForegroundProxy exist: " + ForegroundProxy.getInstance(context));
                    
                    ForegroundProxy.getInstance(context).forwardCommand(2001, msgUpdate, result, null);
                } catch (Exception e) {
                    DeviceUtils.log(TAG, "extract error");
                    e.printStackTrace();
                }
                info = "info: " + info;
                DeviceUtils.log(TAG, (String) info);
            }


            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onNotificationRemoved(StatusBarNotification notification) {
                DeviceUtils.log(TAG, "Remove new Notification: " + notification);
                // The parts are joined with no separator, so a null tag adds the text "null". For
                // example, id 7 with a null tag ends the key with "7null".
                String statusKey = notification.getPackageName() + notification.getUser() + notification.getId() + notification.getTag();
                final Bundle msgRemove = new Bundle();
                msgRemove.putCharSequence("m_key", statusKey);
                final Bundle result = new Bundle();
                try {
                    ForegroundProxy.getInstance(context).forwardCommand(2002, msgRemove, result, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
