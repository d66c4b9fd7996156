package com.bridera.lockersuit.utils;

import android.content.Context;

/**
 * The name part of the code reads the settings store under; see SdkPreferences.
 */
public class PreferenceCache extends SdkPreferences {
	/**
	 * Package-private; the shared instance comes from SdkPreferences.getInstance().
	 */
	PreferenceCache(Context context) {
		super(context);
	}
}
