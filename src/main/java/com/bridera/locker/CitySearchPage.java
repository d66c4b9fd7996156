/*
 * Adapts the city search view to the locker page stack: closing pops the page, destruction
 * releases the view's worker thread and dialog, and back presses return false.
 */
package com.bridera.locker;

import android.content.Context;

import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.ui.mainpage.PageLifecycle;

public class CitySearchPage extends CitySearchView implements PageLifecycle {

	public CitySearchPage(Context context) {
		super(context);
	}

	@Override
	public void onClose() {
		LockerManager.getInstance().popPage();
	}

	@Override
	public void onShown() {

	}

	@Override
	public void onDestroyed() {
		super.release();
	}

	@Override
	public void onHidden() {

	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
