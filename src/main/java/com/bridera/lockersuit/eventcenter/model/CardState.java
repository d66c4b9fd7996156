package com.bridera.lockersuit.eventcenter.model;

/**
 * Whether a card shows on the event center's home list: CHECKED and RESIDENT ones do, and a
 * RESIDENT card cannot be unchecked.
 */
public enum CardState {
    /**
     * A card's starting state comes from CardType.getDefaultState.
     */
    CHECKED, UNCHECKED, RESIDENT
}
