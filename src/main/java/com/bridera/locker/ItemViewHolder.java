/*
 * A CardViewHolder that adds nothing to its parent.
 */
package com.bridera.locker;

import android.view.View;

public class ItemViewHolder extends CardViewHolder {


    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
