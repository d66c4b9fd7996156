package com.bridera.lockersuit.eventcenter.model;

/**
 * The event center's cards, in their default order; SPLIT is the edit page's line between the
 * shown cards and the others.
 */
public enum CardType {
    NEWS(CardState.UNCHECKED), APP_RECENTLY(CardState.CHECKED), AUTO_CLEAN(CardState.CHECKED), SPLIT(CardState.UNCHECKED);

    private final CardState defaultState;

    CardType(CardState defaultState) {
        this.defaultState = defaultState;
    }

    public CardState getDefaultState() {
        return defaultState;
    }

    /**
     * ordinal must be in range, or the array access throws. Stored ordinals point at other cards
     * if the constants are reordered.
     */
    public static CardType fromOrdinal(int ordinal) {
        return values()[ordinal];
    }
}
