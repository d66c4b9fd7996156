package com.bridera.pluginmaster.host.notify;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.bridera.locker.INotificationHostService;
import com.bridera.locker.NotificationCallback;

/**
 * The host's notification listener: the system binds it as a listener, the locker (by its class
 * name) for the INotificationHostService binder, whose callback gets each posted and removed
 * notification through HostNotifiManager.
 */
public class NotificationHostServerService extends NotificationListenerService {

    private final INotificationHostService.Stub host = new INotificationHostService.Stub() {
        @Override
        public boolean isEnabled() {
            // The setting holds enabled listeners as flattened component names joined by ':'; this
            // checks for this component's name as a substring.
            String enabled = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
            return enabled != null && enabled.contains(new ComponentName(NotificationHostServerService.this,
                    NotificationHostServerService.class).flattenToString());
        }

        @Override
        public String getPackageName() {
            return NotificationHostServerService.this.getPackageName();
        }

        @Override
        public void cancelNotificationWithTag(String pkg, String tag, int id) {
            NotificationHostServerService.this.cancelNotification(pkg, tag, id);
        }

        @Override
        public void cancelNotification(String key) {
            NotificationHostServerService.this.cancelNotification(key);
        }

        @Override
        public void clearAll() {
            cancelAllNotifications();
        }

        @Override
        public StatusBarNotification[] getActiveNotifications() {
            return NotificationHostServerService.this.getActiveNotifications();
        }

        @Override
        public void registerCallback(NotificationCallback callback) {
            HostNotifiManager.getInstance().setReceiver(callback);
        }

        @Override
        public String getCurrentTitle() {
            // Returns this app's label, not the title of any notification.
            return getApplicationInfo().loadLabel(getPackageManager()).toString();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // The system binds with SERVICE_INTERFACE and must get the listener binder; any other
        // intent, such as the locker's, gets the host binder.
        if (SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return host;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        HostNotifiManager.getInstance().onNotificationPosted(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        HostNotifiManager.getInstance().onNotificationRemoved(sbn);
    }
}
