/*
 * Each createView call returns a new EcContainerView on the stored context; the listener and
 * cardId do not change the result.
 */
package com.bridera.lockersuit.eventcenter.views;

import android.content.Context;
import android.view.View;

import com.bridera.lockersuit.ui.mainpage.BasePageListener;

public class ECViewFactory {
	private Context context;

	public ECViewFactory(Context mContext) {
		context = mContext;
	}

	public View createView(BasePageListener listener, int cardId) {
		return new EcContainerView(context);
	}
}
