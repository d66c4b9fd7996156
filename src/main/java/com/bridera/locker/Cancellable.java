/*
 * Lets a running scan task be asked to stop.
 */
package com.bridera.locker;

public interface Cancellable
{
	public void cancel();
}
