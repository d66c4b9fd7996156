/*
 * Callbacks for a native ad request: failure with network, unit and error code, load, and
 * rendering into a view.
 */
package com.bridera.locker;

import android.view.View;

public interface NativeAdListener {
	void onAdFailed(com.bridera.locker.AdNetwork adNetWork, String adUnitId, com.bridera.locker.AdErrorCode errorCode);

	void onAdLoaded(com.bridera.locker.NativeAdInfo info);

	void onAdRendered(com.bridera.locker.NativeAdInfo info, View renderDest);
}
