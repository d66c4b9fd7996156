/*
 * A lockscreen page that combines a collapsible ad header with a swipeable notification list.
 * NotiListAdManager loads ads. On impression, the ad view goes into the sticky header, the header
 * is sized to the ad, the visibility listener is told to show, and the list adapter is stopped.
 * Removing the ad collapses the header and refreshes the list. Screen-on and power-disconnected
 * broadcasts are passed to the manager. After createView, initViews must run before
 * refreshAfterDelay or any lifecycle callback, because those use the controller and views it sets
 * up. onDestroyed undoes the receiver registration and adapter stop, and releases the manager.
 */
package com.bridera.lockersuit.ui.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bridera.locker.AdData;
import com.bridera.locker.NotificationQueue;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.ui.NativeAdHolder;
import com.bridera.lockersuit.ui.NotiListAdManager;
import com.bridera.lockersuit.ui.SwipeListView;
import com.bridera.lockersuit.ui.mainpage.AdType;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.ui.mainpage.PageLifecycle;

public class NotificationListView extends RelativeLayout implements PageLifecycle {
    /**
     * Runs the delayed ad request scheduled by refreshAfterDelay. onDestroyed removes a pending
     * message.
     */
    private Handler delayHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DELAY_SHOW_MAIN:
                    notificationController.showAd(1503);
                    break;
            }
        }
    };
    /**
     * Registered in the constructor, before initViews creates the controller, so broadcasts that
     * arrive in between are ignored.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (notificationController != null)
                notificationController.handleAction(intent);
        }
    };
    private Context context;
    private SwipeListView swipeList;
    private NotificationStickyLayout stickyLayout;
    private static final int WHAT_DELAY_SHOW_MAIN = 1;
    private VisibilityListener visibilityListener;
    private NotiListAdManager notificationController;
    /**
     * After an ad is removed, the header is reset to zero height and no children, then the list
     * reloads.
     */
    private AdContentView.AdRemoveListener adRemoveListener = new AdContentView.AdRemoveListener() {
        public void onAdRemoved() {
            NotificationListView.this.stickyLayout.resetHeader();
            NotificationListView.this.swipeList.refreshData();
        }
    };
    /**
     * On impression, setHeaderHeight(..., true) raises the header's maximum to the ad height
     * before applying it, so the clamp does not cut it short. For an ad 250 px high, both the
     * maximum and the current height become 250.
     */
    private NativeAdHolder.AdListener itemListener = new NativeAdHolder.AdListener() {
        public void onAdImpression(AdData data, View paramView) {
            NotificationListView.this.stickyLayout.addAdView(paramView);
            NotificationListView.this.stickyLayout.setHeaderHeight(data.getAdHeight(), true);
            if (NotificationListView.this.visibilityListener != null)
                NotificationListView.this.visibilityListener.onVisibilityChanged(true);
            // The adapter stays stopped while the ad is shown, and onDestroyed resumes it.
            NotificationListView.this.swipeList.stopAdapter();
        }

        // Closing an ad immediately asks the shared ad controller for a new main ad.
        public void onAdClosed() {
            LockerManager.getInstance().getAdController().requestAd(AdType.MAIN_AD);
        }
    };

    public NotificationListView(Context paramContext) {
        super(paramContext);
        registerScreenReceiver(paramContext);
    }

    public NotificationListView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        registerScreenReceiver(paramContext);
    }

    public NotificationListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        registerScreenReceiver(paramContext);
    }

    /**
     * Each constructor registers the receiver once, and onDestroyed unregisters it.
     */
    private void registerScreenReceiver(Context paramContext) {
        context = paramContext;
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        localIntentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        paramContext.registerReceiver(this.screenReceiver, localIntentFilter);
    }

    /**
     * Views created this way still need initViews before use.
     */
    public static NotificationListView createView(Context paramContext) {
        return (NotificationListView) LayoutInflater.from(paramContext).inflate(R2.Layout.noti_list_main_view, null);
    }

    /**
     * Returns true when there is something to display: ad content in the header, an unbound
     * header, or notifications in the list.
     */
    public boolean initViews(VisibilityListener visibialityListener) {
        visibilityListener = visibialityListener;
        stickyLayout = ((NotificationStickyLayout) findViewById(R2.Id.header_sticky_layout));
        // The screen-on condition reads swipeList only when it is evaluated. swipeList is assigned
        // further down, so it must not be evaluated before this method has finished.
        notificationController = new NotiListAdManager(
                context,
                itemListener,
                new NotiListAdManager.ScreenOnCondition() {
                    @Override
                    public boolean isSatisfied() {
                        return swipeList.hasPendingItems();
                    }
                });
        // Binds the header view, its measured height and the touch slop before the header handles
        // any touch.
        this.stickyLayout.bindHeader();
        this.stickyLayout.setAdRemove(adRemoveListener);

        this.stickyLayout.setOnGiveUpTouchEventListener(new NotificationStickyLayout.GiveUpTouchListener() {
            @Override
            public boolean shouldGiveUp(MotionEvent paramMotionEvent) {
                // The header may take a downward drag only when the list is at its very top, with
                // the first row fully in place. Otherwise the list scrolls.
                if (NotificationListView.this.swipeList.getFirstVisiblePosition() == 0) {
                    View localView = NotificationListView.this.swipeList.getChildAt(0);
                    if ((localView != null) && (localView.getTop() >= 0))
                        return true;
                }
                return false;
            }
        });

        this.swipeList = ((SwipeListView) findViewById(R2.Id.swipe_msg_list));
        this.swipeList.setSelector(new ColorDrawable(0));
        this.swipeList.setDataChangeListener(new SwipeListView.DataChangeListener() {
            @Override
            public void onDataEmpty() {
                if (NotificationListView.this.visibilityListener != null)
                    NotificationListView.this.visibilityListener.onVisibilityChanged(false);
                NotificationListView.this.stickyLayout.resetHeader();
            }

            @Override
            public void onDataChanged() {
                if (NotificationListView.this.visibilityListener != null)
                    NotificationListView.this.visibilityListener.onVisibilityChanged(true);
            }
        });
        // The list may be cleared only while the header holds ad views, or while the header is not
        // bound yet.
        this.swipeList.setNotiListDataManagerListener(new NotificationQueue.ClearGuard() {
            public boolean allowClear() {
                return NotificationListView.this.stickyLayout.hasChildViews();
            }
        });
        // Notifications are loaded last, after every listener is in place, so the first data
        // change reaches the visibility listener.
        this.swipeList.loadNotifications(context);
        return (this.stickyLayout.hasChildViews()) || (this.swipeList.hasNotifications());
    }

    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
        switch (paramMotionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // For the whole gesture, from down until up or cancel, ancestors are asked not to
                // intercept. This page still applies its own default intercept.
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(paramMotionEvent);
    }


    /**
     * A positive delay schedules the ad request, while zero or a negative delay requests it right
     * away.
     */
    public void refreshAfterDelay(long paramLong) {
        if (paramLong > 0L) {
            delayHandler.sendEmptyMessageDelayed(WHAT_DELAY_SHOW_MAIN, paramLong);
        } else {
            this.notificationController.showAd(1503);
        }
    }

    @Override
    public void onHidden() {

    }

    /**
     * Closes any list rows that were left swiped open.
     */
    @Override
    public void onShown() {
        swipeList.dismissAll();
    }

    @Override
    public void onDestroyed() {
        delayHandler.removeMessages(WHAT_DELAY_SHOW_MAIN);
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so a
        // second destroy does not crash here.
        try {
            context.unregisterReceiver(screenReceiver);
        } catch (Exception e) {

        }
        stickyLayout.onDestroy();
        notificationController.release();
        // Resumes the adapter that the ad impression stopped.
        swipeList.resumeAdapter();
    }

    /**
     * Returns false, so the back key is not consumed and goes on to the caller.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }


    public static abstract interface VisibilityListener {
        public abstract void onVisibilityChanged(boolean paramBoolean);
    }
}
