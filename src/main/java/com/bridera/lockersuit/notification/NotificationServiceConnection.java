/*
 * A ServiceConnection that binds to the notification host service. When the service connects, the
 * binder is wrapped as INotificationHostService, a callback listener is registered on it, and the
 * host is handed to NotificationListenerProxy so the proxy's calls start reaching the service. The
 * listener relays notification events to the foreground service through
 * ForegroundServiceConnector. A posted notification is parsed into a NotificationInfo and sent as
 * command 2001; a removal is reduced to a key string and sent as command 2002.
 */
package com.bridera.lockersuit.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;

import com.bridera.locker.INotificationHostService;
import com.bridera.locker.NotificationCallback;
import com.bridera.lockersuit.bg.ForegroundServiceConnector;
import com.bridera.lockersuit.utils.CommonUtils;

public class NotificationServiceConnection implements ServiceConnection {
    private static final String TAG = NotificationServiceConnection.class.getSimpleName();
    private Context context;
    private INotificationHostService host;

    public NotificationServiceConnection(Context context){
        this.context = context;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        host = INotificationHostService.Stub.asInterface(iBinder);
        try {
            // The proxy only receives the host if callback registration succeeds; on a
            // RemoteException it keeps whatever host it had before.
            host.registerCallback(createListener(context));
            NotificationListenerProxy.getInstance().setHost(host);
        } catch (RemoteException e) {
            CommonUtils.log(TAG, "registerNotifiReceiverProxy exception");
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Only this local field is cleared; NotificationListenerProxy keeps the host it was given.
        host = null;
    }



    public NotificationCallback.Listener createListener(final Context context) {
        return new NotificationCallback.Listener() {
            @Override
            public void onNotificationPosted(StatusBarNotification notification) {
                // Declared outside the try so the final log line can print it, which shows null if
                // parsing failed or returned nothing.
                NotificationInfo info = null;
                try {
                    info = CommonUtils.parseNotification(context, notification);
                    if(info==null){
                        CommonUtils.log(TAG, "info is null");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("msg_info", info);
                    Bundle result = new Bundle();
                    CommonUtils.log(TAG, "ForegroundProxy exist: " + ForegroundServiceConnector.getInstance(context));
                    // Any exception from parsing or dispatching is logged and swallowed, so the
                    // callback never throws back to the host.
                    ForegroundServiceConnector.getInstance(context).dispatchCommand(2001, bundle, result, null);
                } catch (Exception e) {
                    CommonUtils.log(TAG, "extract error");
                    e.printStackTrace();
                }
                CommonUtils.log(TAG, "info: " + info);
            }

            @Override
            public void onNotificationRemoved(StatusBarNotification notification) {
                CommonUtils.log(TAG, "Remove new Notification: " + notification);
                StringBuilder builder = new StringBuilder();

                // The key joins package, user, id and tag with no separators; a null tag is
                // appended as the text "null".
                builder.append(notification.getPackageName()).append(notification.getUser()).append(notification.getId()).append(notification.getTag());
                String mKey = builder.toString();

                Bundle bundle = new Bundle();
                bundle.putCharSequence("m_key", mKey);
                Bundle result = new Bundle();
                try {
                    ForegroundServiceConnector.getInstance(context).dispatchCommand(2002, bundle, result, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }

        };
    }

}
