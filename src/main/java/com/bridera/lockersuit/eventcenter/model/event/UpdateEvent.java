package com.bridera.lockersuit.eventcenter.model.event;

/**
 * Tells the event center's cards that the page went out of sight.
 */
public class UpdateEvent {
}
