/*
 * Holds shared constants for video ads: a log tag, a locker folder under external storage with its
 * ad resource subfolder, and two enums of event and element kinds.
 */
package com.bridera.lockersuit.videoad;

import android.os.Environment;

import java.io.File;

public class VideoAdPaths {

	public static final String logTag = AdXmlParser.class.getSimpleName();
	public static final String lockerDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "tencent" + File.separator + "Locker";
	/**
	 * Ends with a separator so that a file name can be appended directly.
	 */
	public static final String adResourceDir = lockerDir + File.separator + "ad_resource" + File.separator;

	public enum AdEventType {
		Image_main, Video_main, Action_click, Tracker_impression, Tracker_completion
	}

	public enum AdElementType {
		Ad, Assests, Image, Video, Text, Actions, Action, Trackers, Tracker
	}
}
