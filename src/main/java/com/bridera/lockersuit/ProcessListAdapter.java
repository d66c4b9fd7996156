/*
 * Feeds a ListView of AppInfo rows whose icons are cached in memory. getView inflates rows and
 * keeps their views in a ViewHolder tag; bindView uses the item's own icon when set, else asks
 * loadIcon, which checks an LruCache keyed by package name before loading the app icon. The select
 * marker shows only for packages whose AppConfig value matches "true". clearIconCache empties the
 * cache.
 */
package com.bridera.lockersuit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridera.locker.AppLabelLoader;
import com.bridera.lockersuit.utils.AppConfig;

import java.util.List;

public class ProcessListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is kept by reference; this adapter never adds or removes items.
     */
    private List<AppInfo> items;
    private LruCache<String, Bitmap> iconCache;

    @Override
    public Object getItem(int arg0) {
        return getItemAt(arg0);
    }

    public ProcessListAdapter(Context context, List<AppInfo> items) {
        super();
        this.context = context;
        this.items = items;
        // The cache budget is one eighth of the VM's maximum heap in KB, e.g. a 256 MB heap is
        // 262144 KB and gives a 32768 KB cache.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        iconCache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return sizeOfBitmap(key, value);
            }

            // size in kilobytes, matching the cache size unit
            protected int sizeOfBitmap(String key, Bitmap value) {
                // Integer division: an icon 192 px high with 768 row bytes counts as 768*192/1024
                // = 144 KB, while bitmaps under 1 KB count as 0.
                return value.getRowBytes() * value.getHeight() / 1024;
            }

        };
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R2.Layout.proc_item_layout, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R2.Id.icon);
            viewHolder.selectIcon = (ImageView) convertView.findViewById(R2.Id.select_icon);
            // The marker image is set once at inflation and stays on recycled rows.
            viewHolder.selectIcon.setImageResource(R2.Drawable2.msg_enable);
            viewHolder.name = (TextView) convertView.findViewById(R2.Id.name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindView(position, viewHolder);
        return convertView;
    }

    private Bitmap loadIcon(String pkgName) {
        Bitmap lastIcon = iconCache.get(pkgName);
        if (lastIcon == null) {
            try {
                // The cast throws for drawables that are not BitmapDrawable; the catch swallows
                // that and any load error, returns null and caches nothing, so that package is
                // retried on each bind.
                BitmapDrawable appIcon = (BitmapDrawable) AppLabelLoader.getAppIcon(pkgName, context);
                if (appIcon != null) {
                    lastIcon = appIcon.getBitmap();
                    iconCache.put(pkgName, lastIcon);
                }
            } catch (Exception e) {
            }
        }
        return lastIcon;
    }

    private void bindView(int index, ViewHolder viewHolder) {
        AppInfo appInfo = items.get(index);
        if (appInfo.icon != null) {
            viewHolder.icon.setImageDrawable(appInfo.icon);
        } else {
            // The second loadIcon call normally finds the bitmap the first call put in the cache.
            if (loadIcon(appInfo.packageName) != null) {
                viewHolder.icon.setImageBitmap(loadIcon(appInfo.packageName));
            }
        }

        viewHolder.name.setText(appInfo.label);
        // Rows without a package name never show the marker.
        if (appInfo.packageName == null) {
            viewHolder.selectIcon.setVisibility(View.GONE);
        } else {
            // Marker visible only when AppConfig's hasValue check passes for this package with
            // "true".
            if (!AppConfig.getInstance().hasValue(appInfo.packageName, "true")) {
                viewHolder.selectIcon.setVisibility(View.GONE);
            } else {
                viewHolder.selectIcon.setVisibility(View.VISIBLE);
            }
        }

    }

    public void clearIconCache() {
        iconCache.evictAll();
    }

    public class ViewHolder {
        public ImageView icon;
        public ImageView selectIcon;
        public TextView name;
    }

}
