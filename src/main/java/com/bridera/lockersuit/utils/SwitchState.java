package com.bridera.lockersuit.utils;

/**
 * The screen state the background process last saw: 1 on, 0 off, -1 not seen yet.
 */
public class SwitchState {
	/**
	 * volatile, so a write on one thread is seen by reads on others.
	 */
	private static volatile int screenState = -1;

	public static int getScreenState() {
		return screenState;
	}

	public static void setScreenState(int state) {
		screenState = state;
	}

	/**
	 * Same field as getScreenState; both pairs read and write one value.
	 */
	public static int getState() {
		return screenState;
	}

	public static void setState(int state) {
		screenState = state;
	}
}
