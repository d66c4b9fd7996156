/*
 * Feeds a ListView of AppInfo rows, each showing an icon, a label and a select marker. getView
 * inflates a row once, caches its child views in a ViewHolder stored as the row's tag, and lets
 * bindView fill it from the list. While binding, packages that AppConfig contains get the marker
 * hidden and checked cleared, and all others get it shown and checked set, so AppInfo.checked is
 * rewritten each time a row is drawn.
 */
package com.bridera.lockersuit;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridera.lockersuit.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ItemSelectionAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so getCount returns 0 before setItems runs; setItems keeps the caller's list
     * reference rather than copying it.
     */
    private List<AppInfo> items = new ArrayList<AppInfo>();

    @Override
    public Object getItem(int arg0) {
        return getItemAt(arg0);
    }

    public ItemSelectionAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setItems(List<AppInfo> items) {
        this.items = items;
    }

    public List<AppInfo> getItems() {
        return this.items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public AppInfo getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so an id follows the position, not the item, when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the layout root's own layout params are not applied.
            convertView = LayoutInflater.from(this.context).inflate(R2.Layout.proc_item_layout, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R2.Id.icon);
            viewHolder.selectIcon = (ImageView) convertView.findViewById(R2.Id.select_icon);
            viewHolder.name = (TextView) convertView.findViewById(R2.Id.name);
            // Text colour is set only at inflation; recycled rows keep it.
            viewHolder.name.setTextColor(Color.WHITE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindView(position, viewHolder);
        return convertView;
    }

    private void bindView(int index, ViewHolder viewHolder) {
        AppInfo appInfo = items.get(index);
        viewHolder.icon.setImageDrawable(appInfo.icon);
        viewHolder.name.setText(appInfo.label);
        // The marker and the checked flag come from AppConfig at bind time, so a row reflects
        // config changes only when rebound, and items never drawn keep their earlier checked
        // value.
        if (AppConfig.getInstance().contains(appInfo.packageName)) {
            viewHolder.selectIcon.setVisibility(View.GONE);
            appInfo.checked = false;
        } else {
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
            appInfo.checked = true;
        }
    }

    public class ViewHolder {
        public ImageView icon;
        public ImageView selectIcon;
        public TextView name;
    }
}
