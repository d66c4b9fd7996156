/*
 * Each level helper passes the message to the abstract log with the matching android.util.Log
 * priority. Subclasses implement log and dump(File, title).
 */
package com.bridera.locker;

import android.util.Log;

import java.io.File;

abstract class AbstractLogger {

	public void info(String msgTag, String info) {
		log(Log.INFO, msgTag, info);
	}

	public void debug(String msgTag, String info) {
		log(Log.DEBUG, msgTag, info);
	}

	public void warn(String msgTag, String info) {
		log(Log.WARN, msgTag, info);
	}

	public void error(String msgTag, String info) {
		log(Log.ERROR, msgTag, info);
	}

	abstract void log(int level, String msgTag, String info);

	abstract void dump(File file, String title);

}
