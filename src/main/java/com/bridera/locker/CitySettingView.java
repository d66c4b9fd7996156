/*
 * Shows the saved weather cities and lets the user select one or, in edit mode, send an edit
 * request for non-default ones. Each request goes to the foreground binder service with a city id
 * and user-set flag while a loading dialog shows. The service callback triggers reloadCities,
 * which queries the store on a pool thread and posts the list to the main-thread handler. That
 * handler dismisses the dialog and refreshes the adapter. After a tap-to-select, a delayed reload
 * covers a callback that never arrives.
 */
package com.bridera.locker;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.bg.weather.model.WeatherLocation;
import com.bridera.lockersuit.foreground.ForegroundBinderProxy;
import com.bridera.lockersuit.ui.LoadingDialog;
import com.bridera.lockersuit.utils.LockerBundleCallback;
import com.bridera.lockersuit.utils.StatReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 更改城市
 */
public abstract class CitySettingView extends LinearLayout {
	public abstract void onBack();

	public abstract void onAddCity();

	private ListView cityListView;
	private View backButton;
	private LayoutInflater inflater;
	private ImageView editButton;
	private WeatherResolverHandler cityStore;
	private CityListAdapter adapter;
	private List<WeatherLocation> cities = new ArrayList<WeatherLocation>();
	private boolean editMode = false;

	private Context context;

    private LoadingDialog loadingDialog;

	public CitySettingView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		cityStore = new WeatherResolverHandler(context);
		inflater.inflate(R.layout.city_sel_layout, this);
		cityListView = (ListView) findViewById(R.id.city_list);
		backButton = findViewById(R.id.back_icon);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onBack();
			}
		});
		adapter = new CityListAdapter();
		cityListView.setAdapter(adapter);

		editButton = (ImageView) findViewById(R.id.edit_city_btn);
		editButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggling only redraws the rows; bind reads editMode to decide which rows show
				// their edit button.
				editMode = !editMode;
				refreshEditMode();
			}
		});

		findViewById(R.id.add_city_btn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						onAddCity();
						// Edit mode is switched off when leaving for the search page so the list
						// is back in normal mode on return.
						editMode = false;
						refreshEditMode();
					}
				});

		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!editMode) {
					WeatherLocation l = adapter.getCity(position);
					// Only cities that are not already user-set send a selection request; tapping
					// the current one does nothing.
					if (!l.isUserSet()) {
						onCitySelected(l);
                        // The delay is 15000 ms; if the callback's reload lands first, message 1
                        // removes this pending one.
                        uiHandler.sendEmptyMessageDelayed(2,15000);
					}
				}
			}
		});
	}

	private void onCitySelected(WeatherLocation l) {
		sendCityRequest(l.getId(), l.isUserSet(), 6);
		onCityChanged();
		StatReporter.reportText(397588, (String) null, false);
	}

	/**
	 * The what code picks the service action: 6 when selecting a city, 5 from the edit button. The
	 * callback reloads the list, and the loading dialog shown here is dismissed only when that
	 * list arrives.
	 */
	private void sendCityRequest(final long cityId, final boolean userSet, int what) {
		try {
			LockerBundleCallback callback = new LockerBundleCallback() {

				@Override
				public void onResult(Bundle data) throws RemoteException {
					CitySettingView.this.reloadCities();
				}
			};
			Bundle extra = new Bundle();
			extra.putLong("BUNDLE_CITY_ID", cityId);
			extra.putBoolean("BUNDLE_IS_USER_SET", userSet);
			ForegroundBinderProxy.getInstance().start(what, extra, null,
					callback.asBinder());
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(context);
			}
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		} catch (RemoteException e) {
		}
	}

	private void refreshEditMode() {
		if (editMode) {
			editButton
					.setImageResource(R.drawable.locker_ic_done);
		} else {
			editButton
					.setImageResource(R.drawable.locker_ic_edit);
		}
		adapter.notifyDataSetChanged();
	}

	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

    public abstract void onCityChanged();

	public void reloadCities() {
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread so the store query stays off the main thread; the local
				// list shadows the field and is handed over only through the handler message.
				List<WeatherLocation> cities = cityStore.queryCities();
				uiHandler.obtainMessage(1, cities).sendToTarget();
			}
		}, "CitySettingBase.refresh");
	}

	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
                case 2:
                    reloadCities();
                    break;
			case 1:
                uiHandler.removeMessages(2);
                if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
				// The field is replaced rather than mutated, so the adapter only sees a list
				// swapped on this handler's thread.
				cities = (List<WeatherLocation>) msg.obj;
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	private class CityListAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getCity(position);
		}

		@Override
		public int getCount() {
			return cities.size();
		}

		public WeatherLocation getCity(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			final WeatherLocation location = getCity(position);
			CityItemHolder holder;
			// Views are found once per inflated row, kept in the tag's holder, and rebound for
			// each position.
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_city, null);
				holder = new CityItemHolder(view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (CityItemHolder) view.getTag();
			}
			holder.bind(location);
			return view;
		}
	}

	private class CityItemHolder {
		private TextView nameView;
		private TextView yahooNameView;
		private View iconView;
		private View editView;

		private CityItemHolder(View view) {
			nameView = (TextView) view.findViewById(R.id.city_name);
			yahooNameView = (TextView) view.findViewById(R.id.yahoo_city_name);
			iconView = view.findViewById(R.id.icon);
			editView = view.findViewById(R.id.item_edit_btn);
		}

		private void bind(final WeatherLocation location) {
			nameView.setText(location.getCityName());
			yahooNameView.setText(location.getYahooCityName());
			if (location.isUserSet()) {
				iconView.setVisibility(View.VISIBLE);
			} else {
				iconView.setVisibility(View.GONE);
			}
			if (editMode) {
				// Default cities never show the edit button, so no edit request can be sent for
				// them from the list.
				if (location.isDefault()) {
					editView.setVisibility(View.GONE);
				} else {
					editView.setVisibility(View.VISIBLE);
					editView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							toggleCity(location);
						}
					});
				}
			} else {
				editView.setVisibility(View.GONE);
			}
		}

		private void toggleCity(final WeatherLocation location) {
			sendCityRequest(location.getId(), location.isUserSet(), 5);
			// The listener is told of the change only when the edited city is the user-set one.
			if (location.isUserSet()) {
				onCityChanged();
			}
		}
	}
}
