/*
 * Feeds a list view with lock-screen cards held in a NotificationQueue, building a different view
 * for each NotificationInfo.mType. Notices come in through the NotificationCommands listener:
 * onNotification adds one and onKey removes one. Swipes arrive through SwipeHandler, and taps on
 * the all-clear view through CardClickListener. Each change calls notifyDataSetChanged, which also
 * posts message 1, and that message tells the Callback whether the queue is empty or not. onResume
 * starts requestPermission, which ends by posting message 2 so that updateCardState runs on the
 * handler's thread. onDestroy must be called to drop pending messages, release any wake lock and
 * detach the listener.
 */
package com.bridera.locker;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridera.lockerexternal.component.NotificationInfo;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.background.RootAccess;
import com.bridera.lockersuit.foreground.NotificationCommands;
import com.bridera.lockersuit.ui.LockerSettingsActivity;
import com.bridera.lockersuit.ui.SwipeListView;
import com.bridera.lockersuit.ui.component.ActionCard;
import com.bridera.lockersuit.ui.mainpage.AdCloseReason;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.utils.DeviceUtils;
import com.bridera.lockersuit.utils.JunkPrefs;
import com.bridera.lockersuit.utils.PreferenceCache;
import com.bridera.lockersuit.utils.StatReporter;

/**
 * List adapter for lock-screen cards; card kind comes from NotificationInfo.mType, and every list
 * change goes through notifyDataSetChanged so the callback sees the new count.
 */
public class NotificationAdapter extends BaseAdapter implements NotificationCommands.NotificationListener {

    /**
     * Set only by onDestroy, and read by the background permission task so that it does not post
     * message 2 once the adapter is gone.
     */
    private boolean destroyed = false;
    private Context context;
    /**
     * Built without a Looper argument, so it runs on the looper of the thread that constructs the
     * adapter. Message 1 reports the count to the callback, message 2 runs updateCardState, and
     * message 3 releases the screen wake lock.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The count is read when the message is handled, not when it was posted. For
                    // example, after dismissAll empties the queue, the callback gets
                    // onPrimaryAction.
                    if (notificationManager.getNotices().size() > 0) {
                        if (callback != null) {
                            callback.onSecondaryAction();
                        }
                    } else {
                        if (callback != null) {
                            callback.onPrimaryAction();
                        }
                    }
                    break;
                case 2:
                    NotificationAdapter.this.updateCardState();
                    break;
                case 3:
                    if (NotificationAdapter.this.wakeLock != null) {
                        NotificationAdapter.this.wakeLock.release();
                        // Clearing the field stops onNotification and onDestroy from releasing the
                        // same lock a second time.
                        NotificationAdapter.this.wakeLock = null;
                    }
                    break;
            }
        }
    };

    private SwipeHandler swipeListener;
    private NotificationCard shakeCardBuilder;
    /**
     * Only created in updateCardState, so it is null until message 2 has run. A type-0 notice is
     * added only by its onCompleted callback, so by the time getView needs it, it is set.
     */
    private WeatherCard cleanCard;
    private CardClickListener clickListener;
    private PowerManager.WakeLock wakeLock;
    private NotificationQueue notificationManager;
    private PowerManager powerManager;
    /**
     * Used for the type-5 ActionCard. Both of its buttons remove every type-5 notice from the
     * queue.
     */
    private ActionCard.Callback cardCallback;

    public NotificationAdapter(Context context, Callback cb) {
        this.context = context;
        this.swipeListener = new SwipeHandler();
        this.callback = cb;
        this.shakeCardBuilder = new NotificationCard(context);
        this.clickListener = new CardClickListener();
        notificationManager = new NotificationQueue();
        // From here on, NotificationCommands delivers onNotification and onKey to this adapter.
        // onDestroy sets the listener back to null.
        NotificationCommands.getInstance().setListener(this);
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        this.cardCallback = new ActionCard.Callback() {

            @Override
            public void onClose() {
                notificationManager.removeType(5);
                notifyDataSetChanged();
            }

            @Override
            public void onConfirm() {
                notificationManager.removeType(5);
                notifyDataSetChanged();
                // Besides removing the card, a confirm records in JunkPrefs that the all-clear was
                // shown and the current time.
                JunkPrefs.getInstance(GlobalConfig.getContext()).markAllClearShown();
                JunkPrefs.getInstance(GlobalConfig.getContext()).setLastShowTime(System.currentTimeMillis());
            }
        };
    }

    public void refreshList() {
        // Calls the base method directly, so no message 1 is posted and the callback is not told
        // about the new count.
        super.notifyDataSetChanged();
    }

    public void onResume(Context ctx) {
        // The all-clear notice is added before the permission check, whose message 2 may then add
        // more cards.
        notificationManager.addAllClearNotice();
        requestPermission();
    }

    /**
     * Runs on the handler thread. Without notification access, it adds the notice for the current
     * state. With access, it scans active notices, unless auto-clear is turned on. It then tries
     * the SD-card guide. A single notifyDataSetChanged covers whichever of these added something.
     */
    private void updateCardState() {
        boolean willRefresh = false;
        if (!DeviceUtils.isNotificationPermissionGranted(context)) {
            boolean added = notificationManager.addCurrentNotice(context);
            willRefresh = added;
        } else {
            // This is true when "allow_auto_clear_notice" is false or unset, so by default the
            // scan runs.
            boolean scanRes = !PreferenceCache.getInstance().getBoolean("allow_auto_clear_notice", false);
            if (scanRes) {
                willRefresh = notificationManager.scanActiveNotices(context);
            }
        }
        if (notificationManager.addSdcardGuide()) {
            willRefresh = true;
        }
        if (willRefresh) {
            notifyDataSetChanged();
        }

        // Each call replaces the weather card. Its completion callback adds the weather notice and
        // redraws.
        cleanCard = new WeatherCard(context, new WeatherCard.WeatherCallback() {

            @Override
            public void onCompleted() {
                notificationManager.addWeatherNotice();
                notifyDataSetChanged();
            }
        });
    }

    private void requestPermission() {
        // Below API 18, where notification-listener access does not exist, there is nothing to try
        // through root, so the card update is posted at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            handler.sendEmptyMessage(2);
            return;
        }
        // Runs on the pool so that the root query and root call stay off the handler thread. Its
        // result only takes effect through message 2.
        ThreadPoolManager.getInstance().addTask(new Runnable() {

            @Override
            public void run() {
                if (!DeviceUtils.isNotificationPermissionGranted(context) && RootAccess.queryRootStatus()) {
                    boolean rootSuccess = RootAccess.openNotificationSettingRemotely(null);
                    boolean lightShouled = PreferenceCache.getInstance().getBoolean("ROOT_ATUO_OPEN_MSG_LIGHT", true);
                    // "ROOT_ATUO_OPEN_MSG_LIGHT" defaults to true and is set to false here. This
                    // means screen lighting for notices is turned on only after the first
                    // successful root grant.
                    if (rootSuccess && lightShouled) {
                        PreferenceCache.getInstance().putBoolean("allow_notice_light_screen", true);
                        PreferenceCache.getInstance().putBoolean("ROOT_ATUO_OPEN_MSG_LIGHT", false);
                    }
                }
                if (!destroyed) {
                    handler.sendEmptyMessage(2);
                }
            }
        }, "requestNotificationPermission");
    }

    public SwipeHandler getSwipeListener() {
        return swipeListener;
    }

    public void setDataListener(NotificationQueue.ClearGuard dismissListener) {
        notificationManager.setCallback(dismissListener);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The callback runs later, on the handler thread, and sees the count as it is then.
        handler.sendEmptyMessage(1);
    }

    @Override
    public int getCount() {
        return notificationManager.getNotices().size();
    }

    public NotificationInfo getNotification(int position) {
        return notificationManager.getNotices().get(position);
    }

    @Override
    public Object getItem(int position) {
        return getNotification(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        NotificationInfo item = notificationManager.getNotices().get(position);
        if (item.mType == 1) {
            v = shakeCardBuilder.inflateView(item);
            v.setTag(null);
            v.setTag(R.id.tag_shake_task, shakeCardBuilder.getInfoGroup());
        } else if (item.mType == 3) {
            AllClearView clear = new AllClearView(context, clickListener);
            v = clear.getRootView();
            v.setTag(null);
            v.setTag(R.id.tag_shake_task, null);
        } else if (item.mType == 0) {
            v = cleanCard.inflateView();
            v.setTag(null);
            v.setTag(R.id.tag_shake_task, cleanCard.buildInfoGroup());
        } else if (item.mType == 5) {
            v = new CardFactoryB(context, cardCallback).create();
            v.setTag(null);
        } else if (item.mType == 4) {
            CleanGuideView guide = new CleanGuideView(context);
            v = guide.getRootView();
            v.setTag(null);
            v.setTag(R.id.tag_shake_task, guide.buildInfoGroup());
        } else {
            // Any type not matched above, including type 2, which SwipeHandler treats as a system
            // notification, is drawn as a NotificationItemView.
            NotificationItemView itemView = new NotificationItemView(context);
            v = itemView.getRootView();
            itemView.bindInfo(item);
            v.setTag(itemView);
            v.setTag(R.id.tag_shake_task, itemView.buildInfoGroup());
        }
        v.setTag(R.id.tag_notify_adapter, item);
        return v;
    }

    @Override
    public void onNotification(NotificationInfo item) {
        notificationManager.addNotice(item);
        // When it is light-screen time, the screen is woken bright. Pending message 3 is removed
        // before a new one is sent, so each notification restarts the full 60,000 ms window before
        // release.
        if (NoticeHelper.isLightScreenTime()) {
            // a lock from an earlier notification would otherwise never be released
            if (this.wakeLock != null) {
                this.wakeLock.release();
            }
            this.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "target");
            this.wakeLock.acquire();
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 60 * 1000);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onKey(String key) {
        // Removes the notice whose key matches, then redraws and tells the callback.
        notificationManager.removeById(key);
        notifyDataSetChanged();
    }

    public void refreshIfChanged() {
        // Redraws only if the queue reports that it removed a lone placeholder.
        if (notificationManager.removePlaceholderIfOnly()) {
            notifyDataSetChanged();
        }
    }

    /**
     * Attached only to the all-clear view (type 3) in getView. It calls onPrimaryAction right
     * away, before the dismiss. The refresh that follows posts message 1, which repeats
     * onPrimaryAction if the queue is then empty.
     */
    private class CardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onPrimaryAction();
            }
            if (notificationManager.hasType(0)) {
                // A weather card (type 0) that goes away through dismiss-all gets the same
                // show-time stamp that swiping it away sets.
                PreferenceCache.getInstance().putLong("weather_card_show_time", System.currentTimeMillis());
            }
            notificationManager.dismissAll(context);
            notifyDataSetChanged();
            StatReporter.reportText(397512, null, false);
        }
    }

    public class SwipeHandler implements SwipeListView.RemoveListener {

        /**
         * Only the adapter creates it. Other code reaches it through getSwipeListener.
         */
        private SwipeHandler() {
        }

        @Override
        public void onItemSwiped(int direction, int position, NotificationInfo item) {
            // These two checks apply to either direction. A swiped type-2 notice is cancelled at
            // its source and removed, and a type-4 guide is removed, before any left-swipe action
            // below.
            if (item.mType == 2) {
                notificationManager.sendCancelMessage(context, item);
                onKey(item.mKey);
            }
            if (item.mType == 4) {
                notificationManager.removeType(item.mType);
                notifyDataSetChanged();
            }
            // A left swipe acts on the card. Type 1 opens notification settings with a wizard,
            // type 2 opens the notice, type 0 switches to page 2, and type 4 opens the auto-clean
            // intro and closes the locker.
            if (direction == SwipeListView.SwipeAction.swipeLeft) {
                if (item.mType == 1) {
                    NoticeHelper.openNotificationSettings(context);
                    shakeCardBuilder.showAccessWizard();
                    notificationManager.removeType(item.mType);
                    notifyDataSetChanged();
                } else if (item.mType == 2) {
                    openNotification(item);
                } else if (item.mType == 0) {
                    notificationManager.removeType(item.mType);
                    PreferenceCache.getInstance().putLong("weather_card_show_time", System.currentTimeMillis());
                    notifyDataSetChanged();
                    LockerManager.getInstance().switchToPage(2);
                } else if (item.mType == 4) {
                    Intent intent = new Intent(context, LockerSettingsActivity.class);
                    intent.putExtra("ACTION_AUTO_CLEAN_INTRO", true);
                    context.startActivity(intent);
                    LockerManager.getInstance().getController().close(AdCloseReason.AUTO_CLEAN);
                }
            } else {
                StatReporter.reportText(397513, null, false);
                if (item.mType == 1 || item.mType == 0) {
                    notificationManager.removeType(item.mType);
                    notifyDataSetChanged();
                }
                if (item.mType == 0) {
                    PreferenceCache.getInstance().putLong("weather_card_show_time", System.currentTimeMillis());
                }
            }
        }
    }


    public void onDestroy() {
        // The flag stops a running permission task from posting message 2. Messages 2 and 3 are
        // dropped, so a late card update or lock release cannot fire after teardown.
        destroyed = true;
        handler.removeMessages(3);
        handler.removeMessages(2);
        if (wakeLock != null) {
            wakeLock.release();
        }
        NotificationCommands.getInstance().setListener(null);
        if (cleanCard != null) {
            cleanCard.unregisterListener();
        }
    }

    public void refreshIfUpdated() {
        // Redraws only if a placeholder was actually added.
        if (notificationManager.addPlaceholder()) {
            notifyDataSetChanged();
        }
    }

    private void openNotification(NotificationInfo item) {
        // The notice's own PendingIntent is preferred. If it has been cancelled, the exception is
        // ignored and nothing else is tried.
        if (item.mContentIntent != null) {
            try {
                item.mContentIntent.send();
            } catch (PendingIntent.CanceledException e) {
            }
        } else if (!TextUtils.isEmpty(item.mPkgName)) {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(item.mPkgName);
            if (launchIntentForPackage != null) {
                // The context may not be an Activity, and starting an Activity from a non-Activity
                // context needs FLAG_ACTIVITY_NEW_TASK.
                launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntentForPackage);
            }
        }

        // The stat report and locker close happen even when nothing could be opened, for example
        // when there is no intent and no launchable package.
        StatReporter.reportText(397511, null, false);
        LockerManager.getInstance().getController().close(AdCloseReason.NOTIFICATION_OPENED);
    }

    public boolean hasPendingItems() {
        return notificationManager.hasRecent();
    }

    /**
     * Set once in the constructor and may be null. Every use checks it first.
     */
    private Callback callback;

    /**
     * onPrimaryAction fires when the list is empty after a change, or when the all-clear card is
     * tapped. onSecondaryAction fires when notices remain after a change.
     */
    public interface Callback {
        void onPrimaryAction();

        void onSecondaryAction();
    }
}
