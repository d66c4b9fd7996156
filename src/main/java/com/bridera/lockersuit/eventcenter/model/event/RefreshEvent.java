package com.bridera.lockersuit.eventcenter.model.event;

/**
 * Asks the event center's cards to read their data again.
 */
public class RefreshEvent {
}
