/*
 * A view holder that only hands its item view to BaseViewHolder.
 */
package com.bridera.locker;

import android.view.View;

public class RecentAppsHolder extends BaseViewHolder {
	
	public RecentAppsHolder(View itemView) {
		super(itemView);
	}
}
