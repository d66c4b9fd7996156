/*
 * Provides an init entry point that takes a context and tag and does nothing.
 */
package com.bridera.locker;

import android.content.Context;

public class NoopInitializer {
    public static synchronized void init(final Context context, final String tag) {
    }
}
