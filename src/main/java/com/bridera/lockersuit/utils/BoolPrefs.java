package com.bridera.lockersuit.utils;

/**
 * The name part of the code reads the session store under; see AdSessionUtils.
 */
public class BoolPrefs extends AdSessionUtils {
	/**
	 * Package-private, so outside code gets an instance only through AdSessionUtils.getInstance.
	 */
	BoolPrefs() {
	}
}
