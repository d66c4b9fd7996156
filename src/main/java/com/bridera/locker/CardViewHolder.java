/*
 * Holds one recycler item and, when that item view is a BaseCard, forwards title and icon updates
 * to it; for any other view these setters do nothing.
 */
package com.bridera.locker;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class CardViewHolder extends RecyclerView.ViewHolder {

    BaseCard card = null;

    public CardViewHolder(View itemView) {
        super(itemView);
        if (itemView instanceof BaseCard) {
            card = (BaseCard) itemView;
        }
    }

    public void setTitle(String text) {
        if (card != null) {
            card.setCardTitle(text);
        }
    }

    public void setIcon(Drawable drawable) {
        if (card != null) {
            card.setCardIcon(drawable);
        }
    }

}
