package com.bridera.lockersuit.visualad;

/**
 * EventBus events of the video ad.
 */
public class VisualAdEvents {

	/** Posted when the lock page's notification list closes and the ball may show the ad again. */
	public static class AdDismissEvent {
	}
}
