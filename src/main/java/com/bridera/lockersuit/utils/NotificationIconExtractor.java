/*
 * Turns notification and app icons into Bitmaps. extractIcon reads a Parcelable from a
 * notification's extras bundle. It accepts a Bitmap as is, an Icon on API 23 and later, or a
 * Drawable, converting the last two through drawableToBitmap. getLargeIcon and getSmallIcon call
 * it with the standard extras keys, and missing data or caught lookup errors give null.
 */
package com.bridera.lockersuit.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bridera.locker.AppLog;

public class NotificationIconExtractor {
    /**
     * A BitmapDrawable returns its own bitmap rather than a copy, and a NinePatchDrawable is drawn
     * into a new bitmap at its intrinsic size. Any other type, or null, gives null.
     */
    public static Bitmap drawableToBitmap(final Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            // An opacity of -1 selects RGB_565, which has no alpha channel; any other opacity
            // keeps alpha with ARGB_8888.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), (drawable.getOpacity() != -1) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            final Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    public static Bitmap getAppIcon(final Context context, final String packageName) {
        Bitmap appIcon = null;
        try {
            appIcon = drawableToBitmap(context.getPackageManager().getApplicationIcon(packageName));
        } catch (Exception e) {
            AppLog.debug(e);
        }
        return appIcon;
    }

    static Bitmap extractIcon(final Context context, final Bundle extra, final String key) {
        // A null bundle, an empty key, a missing value or an exception while reading the
        // Parcelable all return null.
        if (extra == null || TextUtils.isEmpty(key)) {
            return null;
        }
        Bitmap iconBitmap = null;
        final Parcelable parcelable;
        try {
            parcelable = extra.getParcelable(key);
            if (parcelable == null) {
                return null;
            }
        } catch (Exception e) {
            return iconBitmap;
        }
        if (parcelable instanceof Bitmap) {
            iconBitmap = (Bitmap) parcelable;
        } else {
            // Icon exists only from API 23, so the conversion is gated. A null result falls
            // through to the Drawable check.
            if (Build.VERSION.SDK_INT >= 23) {
                iconBitmap = iconToBitmap(context, parcelable);
                if (iconBitmap != null) {
                    return iconBitmap;
                }
            }
            if (parcelable instanceof Drawable) {
                iconBitmap = drawableToBitmap((Drawable) parcelable);
            }
        }
        return iconBitmap;
    }

    @TargetApi(23)
    public static Bitmap iconToBitmap(final Context context, final Object parcelable) {
        Bitmap bitmap = null;
        if (parcelable instanceof Icon) {
            final Drawable drawable = ((Icon) parcelable).loadDrawable(context);
            bitmap = drawableToBitmap(drawable);
        }
        return bitmap;
    }

    @TargetApi(19)
    public static Bitmap getLargeIcon(final Context context, final Bundle extra) {
        return extractIcon(context, extra, "android.largeIcon");
    }

    @TargetApi(19)
    public static Bitmap getSmallIcon(final Context context, final Bundle extra) {
        return extractIcon(context, extra, "android.icon");
    }
}
