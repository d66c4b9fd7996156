/*
 * Turns app icons and notification icons into Bitmaps. Icons from the package manager and from
 * notification extras are reduced to a Drawable, or used as a Bitmap directly, and then pass
 * through toBitmap. Any drawable type that toBitmap cannot handle, or any lookup failure, ends in
 * a null result.
 */
package com.bridera.lockersuit.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bridera.locker.AppLogger;

public class IconBitmaps {
	/**
	 * A BitmapDrawable returns its own bitmap, and a NinePatchDrawable is drawn at its intrinsic
	 * size onto a new bitmap, RGB_565 when opaque and ARGB_8888 otherwise; every other drawable
	 * type gives null.
	 */
	public static Bitmap toBitmap(Drawable m) {
		Bitmap bitmap;
		if (m instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) m).getBitmap();
		} else if (m instanceof NinePatchDrawable) {
			bitmap = Bitmap.createBitmap(m.getIntrinsicWidth(),
					m.getIntrinsicHeight(),
					(m.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888
							: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			m.setBounds(0, 0, m.getIntrinsicWidth(), m.getIntrinsicHeight());
			m.draw(canvas);
		} else {
			return null;
		}
		return bitmap;
	}

	public static Bitmap getAppIconBitmap(Context context, String packagename) {
		Bitmap bitmap = null;
		try {
			PackageManager pm = context.getPackageManager();
			Drawable drawable = pm.getApplicationIcon(packagename);
			bitmap = toBitmap(drawable);
		} catch (Exception e) {
			AppLogger.log(e);
		}
		return bitmap;
	}

	/**
	 * Returns null for a null bundle, an empty key, a missing value or a getParcelable that
	 * throws; a Bitmap value is returned as is.
	 */
	static Bitmap getBitmapFromExtras(Context context, Bundle extras, String key) {
		if (extras == null || TextUtils.isEmpty(key)) {
			return null;
		}

		Bitmap mIconBitmap = null;
		Parcelable p;
		try {
			p = extras.getParcelable(key);
			if (p == null) {
				return null;
			}
		} catch (Exception ignored) {
			return null;
		}
		if (p instanceof Bitmap) {
			mIconBitmap = (Bitmap) p;
		} else {
			// On API 23 and up the value is tried as an Icon first, and a Drawable is converted
			// only if that yields nothing.
			if (Build.VERSION.SDK_INT >= 23) {
				mIconBitmap = getIconBitmap(context, p);
				if (mIconBitmap != null) {
					return mIconBitmap;
				}
			}

			if (p instanceof Drawable) {
				mIconBitmap = toBitmap((Drawable) p);
			}
		}

		return mIconBitmap;
	}

	@TargetApi(Build.VERSION_CODES.M)
	public static Bitmap getIconBitmap(Context context, Object p) {
		Bitmap mIconBitmap = null;
		if (p instanceof Icon) {
			final Icon icon = (Icon) p;
			Drawable d = icon.loadDrawable(context);
			mIconBitmap = toBitmap(d);
		}
		return mIconBitmap;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static Bitmap getLargeIcon(Context context, Bundle extras) {
		String key = Notification.EXTRA_LARGE_ICON;
		return getBitmapFromExtras(context, extras, key);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static Bitmap getSmallIcon(Context context, Bundle extras) {
		String key = Notification.EXTRA_SMALL_ICON;
		return getBitmapFromExtras(context, extras, key);
	}
}
