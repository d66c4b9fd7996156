/*
 * Binds a card title and icon to a NewsCard view.
 */
package com.bridera.locker;

import android.graphics.drawable.Drawable;
import android.view.View;

public class CardHolder extends CardViewHolder{
    NewsCard cardView = null;

    public CardHolder(View itemView) {
        super(itemView);
        // The holder's view must be a NewsCard, or this cast throws ClassCastException.
        cardView = (NewsCard)itemView;
    }

    @Override
    public void setTitle(String title) {
        cardView.setCardTitle(title);
    }


    @Override
    public void setIcon(Drawable d) {
        cardView.setCardIcon(d);
    }
}
