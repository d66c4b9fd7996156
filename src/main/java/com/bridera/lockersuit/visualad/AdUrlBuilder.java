package com.bridera.lockersuit.visualad;

import android.content.Context;

import com.bridera.locker.ServerSetting;

/**
 * The address of the video ad sheet, with the request of AdRequestFactory as its query.
 */
public class AdUrlBuilder {

	private static final String SHEET_URL = "http://a.applovin.com/ad";

	public static String buildUrl(Context context) {
		return ServerSetting.resolve(SHEET_URL) + "?" + AdRequestFactory.buildRequestKey(context);
	}
}
