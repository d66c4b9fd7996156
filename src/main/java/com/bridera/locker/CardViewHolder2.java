/*
 * A CardViewHolder that adds nothing to its parent.
 */
package com.bridera.locker;

import android.view.View;

public class CardViewHolder2 extends CardViewHolder {


    public CardViewHolder2(View itemView) {
        super(itemView);
    }
}
