/*
 * A view holder that only hands its item view to BaseViewHolder.
 */
package com.bridera.locker;

import android.view.View;

public class AutoCleanHolder extends BaseViewHolder {

	public AutoCleanHolder(View itemView) {
		super(itemView);
	}
}
