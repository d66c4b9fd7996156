package com.bridera.lockersuit.visualad;

import android.content.Context;

import com.bridera.locker.ServerSetting;

/**
 * The address of the video ad sheet, with the request of AdRequestFactory as its query; an
 * instance gives it for its context as the code that the update task downloads with.
 */
public class AdUrlBuilder {

	private static final String SHEET_URL = "http://a.applovin.com/ad";

	private final Context context;

	private AdUrlBuilder(Context context) {
		this.context = context;
	}

	public static AdUrlBuilder getInstance(Context context) {
		// A new instance on each call; nothing is shared between them.
		return new AdUrlBuilder(context);
	}

	/**
	 * Despite its name, this returns the full sheet URL for this instance's context.
	 */
	public String getCityCode() {
		return buildUrl(context);
	}

	public static String buildUrl(Context context) {
		// The base address goes through ServerSetting.resolve first; the query follows after "?".
		return ServerSetting.resolve(SHEET_URL) + "?" + AdRequestFactory.buildRequestKey(context);
	}
}
