package com.bridera.lockersuit.eventcenter.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One card of the event center: its type, its state and its place in the user's order.
 */
public class CardInfo {
    public CardType type;
    public CardState state;
    private int order;

    public CardType getType() {
        return type;
    }

    public void setType(CardType type) {
        this.type = type;
    }

    public CardState getState() {
        return state;
    }

    public void setState(CardState state) {
        this.state = state;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * A new list in the order of the cards' places.
     */
    public static List<CardInfo> sort(List<CardInfo> cards) {
        // Sorts a copy, so the caller's list keeps its order.
        List<CardInfo> sorted = new ArrayList<CardInfo>(cards);
        // Collections.sort is stable, so cards with the same place keep the order they came in.
        Collections.sort(sorted, new Comparator<CardInfo>() {
            @Override
            public int compare(CardInfo a, CardInfo b) {
                return a.order - b.order;
            }
        });
        return sorted;
    }
}
