package com.bridera.lockersuit.visualad;

import android.content.Context;

/**
 * Settings of the video ad SDK; build() makes them the process's SdkContext.
 */
public class VisualAdBuilder {

	private final Context context;
	private int sceneType;
	private int triggerType;
	/** How many ready ads are kept at most. */
	private int cacheSize = 3;
	private int preCacheStrategy;
	private int preCacheNetType;
	private int cacheDays;

	/**
	 * Each setter returns this, so calls can be chained before build().
	 */
	public VisualAdBuilder(Context context) {
		this.context = context;
	}

	public VisualAdBuilder setSceneType(int sceneType) {
		this.sceneType = sceneType;
		return this;
	}

	public VisualAdBuilder setTriggerType(int triggerType) {
		this.triggerType = triggerType;
		return this;
	}

	public VisualAdBuilder setCacheSize(int cacheSize) {
		this.cacheSize = cacheSize;
		return this;
	}

	public VisualAdBuilder setPreCacheStrategy(int preCacheStrategy) {
		this.preCacheStrategy = preCacheStrategy;
		return this;
	}

	public VisualAdBuilder setPreCacheNetType(int preCacheNetType) {
		this.preCacheNetType = preCacheNetType;
		return this;
	}

	public VisualAdBuilder setCacheDays(int cacheDays) {
		this.cacheDays = cacheDays;
		return this;
	}

	public SdkContext build() {
		// The new SdkContext becomes the process-wide one, replacing any made before.
		return SdkContext.set(new SdkContext(context, cacheSize));
	}
}
