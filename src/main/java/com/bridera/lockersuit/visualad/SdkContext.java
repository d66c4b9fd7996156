package com.bridera.lockersuit.visualad;

import android.content.Context;

/**
 * The video ad SDK's settings in this process, made by VisualAdBuilder.build(); null before it.
 */
public class SdkContext {

	private static SdkContext instance;

	private final Context context;
	/**
	 * The builder's cache size, 3 unless set.
	 */
	public final int maxAdCount;

	SdkContext(Context context, int maxAdCount) {
		this.context = context;
		this.maxAdCount = maxAdCount;
	}

	/**
	 * Replaces any earlier settings, so the last build() wins.
	 */
	static synchronized SdkContext set(SdkContext sdkContext) {
		instance = sdkContext;
		return sdkContext;
	}

	public static synchronized SdkContext getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

	/** The builder under the name the background service uses. */
	public static class VisualAdBuilder extends com.bridera.lockersuit.visualad.VisualAdBuilder {
		public VisualAdBuilder(Context context) {
			super(context);
		}
	}
}
