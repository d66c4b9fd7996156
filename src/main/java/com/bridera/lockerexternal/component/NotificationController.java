package com.bridera.lockerexternal.component;

/**
 * Handed in by a host that posts the notifications itself, so that the locker can clear them.
 */
public interface NotificationController {
    void cancelAll();
}
