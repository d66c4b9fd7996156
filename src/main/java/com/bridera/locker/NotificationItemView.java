/*
 * Holds one inflated notification row. The constructor inflates the layout and caches its icon,
 * title, detail and date views, bindInfo copies a NotificationInfo into them, and buildInfoGroup
 * groups the row's left, right and main info views for shaking.
 */
package com.bridera.locker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridera.lockerexternal.component.NotificationInfo;
import com.bridera.lockersuit.R;

/**
 * single notification block
 */
public class NotificationItemView {

    private Context context;
    private View rootView;
    private ImageView iconView;
    private TextView titleView;
    private TextView detailView;
    private TextView dateView;

    public NotificationItemView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.regular_msg_item_layout, null);
        iconView = (ImageView) rootView.findViewById(R.id.msg_profile);
        titleView = (TextView) rootView.findViewById(R.id.msg_title);
        detailView = (TextView) rootView.findViewById(R.id.msg_detail);
        dateView = (TextView) rootView.findViewById(R.id.msg_date);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Each call makes a new group over the same three views.
     */
    public ShakeViewGroup buildInfoGroup() {
        View[] views = new View[]{
                rootView.findViewById(R.id.left_info),
                rootView.findViewById(R.id.right_info),
                rootView.findViewById(R.id.main_info)
        };
        return new ShakeViewGroup(views);
    }

    /**
     * Can be called again to rebind the row to another notice; the date goes through
     * NoticeHelper.formatTime, so recent notices read as just now.
     */
    public void bindInfo(NotificationInfo info) {
        iconView.setImageBitmap(info.mIcon);
        titleView.setText(info.mContentTitle);
        detailView.setText(info.mContentText);
        dateView.setText(NoticeHelper.formatTime(info.mTime, context));
    }

}
