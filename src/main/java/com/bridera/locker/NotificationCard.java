/*
 * Builds the card that asks the user to grant notification access. inflateView fills a list item
 * from a NotificationInfo and wires its button to showAccessWizard and then the settings screen.
 * The wizard is a FloatingWindow that each card creates once and reuses. A tap on it, the back
 * key, or a five-second timeout runs quitForeground, which dismisses the wizard and sends a
 * force-quit action to LockerForegroundService. The timeout goes through WeakHandler message 1, so
 * a pending message does not keep the card alive.
 */
package com.bridera.locker;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridera.lockerexternal.component.NotificationInfo;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.foreground.LockerForegroundService;
import com.bridera.lockersuit.utils.JunkPrefs;

import java.lang.ref.WeakReference;

/**
 * notification_wizard item
 */
public class NotificationCard {

    /**
     * Holds the card only weakly; once the card is collected, pending messages are dropped instead
     * of acting on it.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<NotificationCard> outer;

        public WeakHandler(NotificationCard binder) {
            this.outer = new WeakReference(binder);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NotificationCard outer = null;
            if (this.outer == null) {
                return;
            }
            outer = this.outer.get();
            if (outer == null) {
                return;
            }
            // Only message 1 is handled; it ends the wizard flow through quitForeground.
            switch (msg.what) {
                case 1: {
                    outer.quitForeground();
                    break;
                }
            }
        }

    }

    private Context context;
    private LayoutInflater inflater;
    private View rootView;
    private ShakeViewGroup infoGroup;
    private FloatingWindow accessWizard;
    /**
     * Built with the default Handler constructor, so the constructing thread must have a Looper.
     */
    private WeakHandler handler = new WeakHandler(this);

    public NotificationCard(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public View inflateView(NotificationInfo notificationInfo) {
        // Each call inflates a fresh tree and replaces rootView and the three text fields, so
        // getInfoGroup reads from the latest card.
        rootView = inflater.inflate(R.layout.listview_item_layout, null);
        ImageView profile = (ImageView) rootView.findViewById(R.id.profile);
        titleView = (TextView) rootView.findViewById(R.id.title);
        detailView = (TextView) rootView.findViewById(R.id.detail);
        dateView = (TextView) rootView.findViewById(R.id.notice_date);
        LinearLayout buttonLayout = (LinearLayout) rootView.findViewById(R.id.button_area);
        Button goAheadButton = (Button) rootView.findViewById(R.id.premission_ok);
        goAheadButton.setText(context.getResources().getString(R.string.msg_go_ahead_for_setting));
        goAheadButton.setOnClickListener(settingsClickListener);

        profile.setImageResource(R.drawable.locker_notiicon);
        buttonLayout.setVisibility(View.VISIBLE);
        titleView.setText(notificationInfo.mContentTitle);
        detailView.setText(notificationInfo.mContentText);
        dateView.setText(NoticeHelper.formatTime(notificationInfo.mTime, context));
        return rootView;
    }

    /**
     * Must run after inflateView, since it looks up views in rootView; the group is returned
     * already marked as started and is also kept in infoGroup.
     */
    public ShakeViewGroup getInfoGroup() {
        View[] views = new View[]{
                rootView.findViewById(R.id.left_button),
                rootView.findViewById(R.id.right_button),
                rootView.findViewById(R.id.main_info)
        };
        infoGroup = new ShakeViewGroup(views);
        infoGroup.shakeStarted = true;
        return infoGroup;
    }

    private void quitForeground() {
        // The wizard may never have been built or may already be hidden, so it is dismissed only
        // when showing.
        if (accessWizard != null && accessWizard.isShowing()) {
            accessWizard.dismiss();
        }
        Intent service = new Intent(context, LockerForegroundService.class);
        service.setAction("com.bridera.lockersuit.bg.FOREGROUND_FORCE_QUIT");
        context.startService(service);
    }

    private TextView titleView;
    private TextView detailView;
    private TextView dateView;

    /**
     * Shows the wizard and then opens the settings screen through NoticeHelper.
     */
    private View.OnClickListener settingsClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            showAccessWizard();
            NoticeHelper.openNotificationSettings(context);
        }
    };

    public void showAccessWizard() {
        String applicationName = JunkPrefs.getInstance(context).getAppLabel();
        // Falls back to the generic permission label when no app label is stored; the name is
        // formatted into the wizard text.
        if (applicationName == null) {
            applicationName = context.getResources().getString(R.string.notification_permission_label);
        }

        // Built only on the first call; later calls reuse the same window and the text set then.
        if (accessWizard == null) {
            FloatingWindow.Builder builder = new FloatingWindow.Builder();
            accessWizard = builder.setCancelable(true).setDimBehind(false).setLayout(R.layout.notice_open_notify_access).build();
            ((TextView) accessWizard.getContentView().findViewById(R.id.wizard_view_description)).setText(String.format(context.getResources().getString(R.string.access_wizard_view_main_text), applicationName));
        }
        if (accessWizard != null && !accessWizard.isShowing()) {
            accessWizard.show();
        }
        // Taps on the content view reach this empty listener and do nothing.
        accessWizard.getContentView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        accessWizard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                quitForeground();
            }
        });
        accessWizard.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    quitForeground();
                    return true;
                }
                return false;
            }
        });
        // Removing any pending message first restarts the five-second timeout, so repeated calls
        // leave one auto-quit pending.
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessageDelayed(1, 5000);
    }
}
