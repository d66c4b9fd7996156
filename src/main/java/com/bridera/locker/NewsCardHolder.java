/*
 * Binds a holder to a NewsCard view. The constructor casts, so any other view type throws
 * ClassCastException. Title and icon go straight to the card.
 */
package com.bridera.locker;

import android.graphics.drawable.Drawable;
import android.view.View;

public class NewsCardHolder extends BaseViewHolder {

    NewsCard card = null;

    public NewsCardHolder(View view) {
        super(view);
        card = (NewsCard) view;
    }

    @Override
    public void setTitle(String name) {
        card.setCardTitle(name);
    }

    @Override
    public void setIcon(Drawable drawable) {
        card.setCardIcon(drawable);
    }

}
