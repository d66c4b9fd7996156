package com.bridera.lockersuit.ui.component;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message from a string resource.
 */
public class ToastUtil {
    public static void show(Context context, int resId, int duration) {
        // duration is Toast.LENGTH_SHORT or LENGTH_LONG.
        Toast.makeText(context, resId, duration).show();
    }
}
