/*
 * Hosts the city setting view as a page on the locker stack: back pops it, adding a city pushes a
 * new search page on top, and each city change is forwarded to an optional listener. Showing the
 * page reloads the city list, so it refreshes after returning from the search page. Destroying it
 * drops the listener and closes any loading dialog.
 */
package com.bridera.locker;

import android.content.Context;

import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.ui.mainpage.PageLifecycle;

public class CitySettingPage extends CitySettingView implements PageLifecycle {
@Override
public void onBack() {
	LockerManager.getInstance().popPage();
}
@Override
public void onAddCity() {
	CitySearchPage cityPage = new CitySearchPage(super.getContext());
	LockerManager.getInstance().pushPage(cityPage, false);
}

public interface CitySettingViewListener {
    public void onCitySettingChanged();
}
	public CitySettingPage(Context context) {
		super(context);
	}
	private CitySettingViewListener listener;
	
	public void setCitySettingViewListener(CitySettingViewListener l) {
		listener = l;
	}
	@Override
	public void onCityChanged() {
		if (listener != null) {
			listener.onCitySettingChanged();
		}
	}

	@Override
	public void onHidden() {
		
	}
	@Override
	public void onShown() {
		super.reloadCities();
	}
	@Override
	public void onDestroyed() {
		setCitySettingViewListener(null);
		super.dismissLoading();
	}
	@Override
	public boolean onBackPressed() {
		return false;
	}
}
