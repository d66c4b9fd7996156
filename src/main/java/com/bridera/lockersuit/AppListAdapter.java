/*
 * Feeds a list of CleanItem rows to a list widget, showing each item's icon, its title and a
 * selection mark. Rows reuse inflated views through a ViewHolder kept in the view's tag, and
 * bindView fills them. An icon comes from the item itself when one is set; otherwise it comes from
 * AppIconLoader by package name, with the bitmaps kept in an LRU cache whose size is measured in
 * kilobytes. The selection mark is visible only when LockerFiles.getWhiteListFlag returns true for
 * the item's package.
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

import com.bridera.locker.AppIconLoader;
import com.bridera.lockersuit.utils.LockerFiles;

import java.util.List;

public class AppListAdapter extends BaseAdapter {

	private Context context;

	private LruCache<String, Bitmap> iconCache;
	private List<CleanItem> items;

	public AppListAdapter(Context context, List<CleanItem> items) {
		this.context = context;
		this.items = items;
		// Max available memory in kilobytes
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// Use 1/8th of the available memory for this memory cache.
		final int cacheSize = maxMemory / 8;

		// Example: with a 256 MB heap, maxMemory is 262144 KB, so the cache holds up to 32768 KB
		// of bitmaps.
		iconCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The cache size will be measured in kilobytes rather than
				// number of items.
				return bitmapSizeKb(key, bitmap);
			}
			// Multiplies row bytes by rows and integer-divides by 1024. Example: a 96x96 bitmap at
			// 4 bytes per pixel gives 384 * 96 = 36864 bytes, which counts as 36 KB. A bitmap
			// under 1 KB counts as 0.
			protected int bitmapSizeKb(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return getItemAt(index);
	}

	public CleanItem getItemAt(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup root) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so a row is inflated and its
		// child views are stored in a ViewHolder tag, which lets later binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater lf = LayoutInflater.from(context);
			convertView = lf.inflate(R2.layout.proc_item_layout,
					null);
			holder.icon = (ImageView) convertView
					.findViewById(R2.id.icon);
			holder.selectIcon = (ImageView) convertView
					.findViewById(R2.id.select_icon);
			// The mark image is set only once, when the row is created, and bindView only toggles
			// its visibility.
			holder.selectIcon.setImageResource(R2.drawable.locker_msg_enable);
			holder.name = (TextView) convertView
					.findViewById(R2.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindView(index, holder);
		return convertView;
	}

	private void bindView(int id, ViewHolder holder) {
		final CleanItem item = items.get(id);
		if (item.icon != null) {
			holder.icon.setImageDrawable(item.icon);
		} else {
			if (loadIcon(item.packageName) != null) {
				holder.icon.setImageBitmap(loadIcon(item.packageName));
			}
		}
		holder.name.setText(item.title);
		// An item without a package name never shows the mark.
		if (item.packageName == null) {
			holder.selectIcon.setVisibility(View.GONE);
		} else {
			if (!LockerFiles.getInstance().getWhiteListFlag(
					item.packageName, "true")) {
				holder.selectIcon.setVisibility(View.GONE);
			} else {
				holder.selectIcon.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Checks the cache first. On a miss it asks AppIconLoader and caches the bitmap of the
	 * returned drawable. It returns null if loading throws or if the drawable is not a
	 * BitmapDrawable, because the failing cast is caught.
	 */
	private Bitmap loadIcon(String pkgName) {
		Bitmap bitmap = iconCache.get(pkgName);
		if (bitmap == null) {
			try {
				BitmapDrawable drawable = (BitmapDrawable) AppIconLoader.loadIcon(
						pkgName, context);
				if (drawable != null) {
					bitmap = drawable.getBitmap();
					iconCache.put(pkgName, bitmap);
				}
			} catch (Exception ee) {

			}
		}
		return bitmap;
	}

	/**
	 * After this call, the next bind of each row reloads its icon through AppIconLoader.
	 */
	public void clearIconCache() {

		iconCache.evictAll();
	}

	public class ViewHolder {
		public ImageView icon;
		public ImageView selectIcon;
		public TextView name;
	}
}
