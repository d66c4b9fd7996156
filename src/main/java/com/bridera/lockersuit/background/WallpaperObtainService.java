/*
 * Short-lived service that saves the wallpaper on a pool thread, then on the main thread
 * broadcasts BLUR_WALLPAPER_DONE when the save reports success and ends its whole process with
 * System.exit(0) whatever the outcome.
 */
package com.bridera.lockersuit.background;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.bridera.locker.ThreadPoolManager;
import com.bridera.lockersuit.utils.WallpaperUtils;

public class WallpaperObtainService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		saveBlurWallpaper();
		// Not restarted by the system if its process is killed before finishing.
		return Service.START_NOT_STICKY;
	}

	private void saveBlurWallpaper() {
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				final boolean isBlured = WallpaperUtils.saveWallpaper(WallpaperObtainService.this);
				new Handler(getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (isBlured) {
							sendBroadcast(new Intent("com.bridera.lockersuit.bg.BLUR_WALLPAPER_DONE"));
						}
						// Ends the process even after a failed save, so anything else running in
						// this process stops with it.
						System.exit(0);
					}
				});
			}
		}, "saveBlurBitmapFile");
	}
}
