package com.bridera.locker;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.bridera.lockersuit.bg.weather.model.CityInfo;
import com.bridera.lockersuit.bg.weather.model.CurrentWeather;
import com.bridera.lockersuit.foreground.ForegroundBinderProxy;
import com.bridera.lockersuit.utils.BundleCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DateUtils implements WeatherManager2 {
    /**
     * Allows at most one fetch in flight. refresh and refreshWeather do nothing while this is set,
     * and the remote callback clears it.
     */
    private volatile boolean loading;
    private List<WeatherListener> listeners = new ArrayList<WeatherListener>();
    /**
     * Status value before any fetch result arrives. It is replaced by the value the callback
     * delivers.
     */
    private  int status = 2;
    private WeatherResolverHandler dataSource;
    protected DateUtils(Context context){
        dataSource = new WeatherResolverHandler(context);
    }

    @Override
    public void refreshWeather(CityInfo cityInfo) {
        if (!loading) {
            try {
                BundleCallback callback = new BundleCallback() {
                    @Override
                    public void onCallback(Bundle data) throws RemoteException {
                        loading = false;
                        int status = data.getInt("CALL_BACK_FETCH_WEATHER_KEY");
                        notifyListeners(status);
                    }
                };
                // Set before sending so that a call made in the meantime is ignored. It is cleared
                // on RemoteException because no callback will follow.
                loading = true;
                Bundle data = new Bundle();
                data.putParcelable("BUNDLE_CITY_INFO", cityInfo);
                // Request code 2 carries the city under BUNDLE_CITY_INFO, and the result comes
                // back through the callback binder.
                ForegroundBinderProxy.getInstance().start(2, data, null, callback.asBinder());
            } catch (RemoteException e) {
                loading = false;
            }
        }
    }
    /**
     * Listeners run while the list lock is held. A listener must not add or remove listeners from
     * onStatusChanged, because the list is being iterated.
     */
    private void notifyListeners(int status) {
        synchronized (listeners) {
            this.status = status;
            for (WeatherListener listener : listeners) {
                listener.onStatusChanged(status);
            }
        }
    }
    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void addListener(WeatherListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            // Listeners that are equal are added only once, so each one is told once per change.
            boolean contain = false;
            for (WeatherListener l : listeners) {
                if (l.equals(listener)) {
                    contain = true;
                    break;
                }
            }
            if (!contain) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void removeListener(WeatherListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            for (Iterator<WeatherListener> iterator = listeners.iterator(); iterator
                    .hasNext();) {
                WeatherListener weatherListener = iterator.next();
                // Removes every entry equal to listener, not just the first.
                if (listener.equals(weatherListener)) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void refresh() {
        if (!loading) {
            BundleCallback callback = new BundleCallback() {
                @Override
                public void onCallback(Bundle data) throws RemoteException {
                    loading = false;
                    
                    int status = data.getInt("CALL_BACK_FETCH_WEATHER_KEY");
                    notifyListeners(status);
                }
            };
            try {
                loading = true;
                // Request code 1 sends no payload and follows the same in-flight rule as
                // refreshWeather.
                ForegroundBinderProxy.getInstance().start(1, null,null, callback.asBinder());
            } catch (RemoteException e) {
                loading = false;
            }
        }
    }

    @Override
    public void loadCachedWeather(final WeatherCallback callback) {
        if (callback != null) {
            // Reads the cache off the caller's thread, and the callback runs on the pool thread.
            ThreadPoolManager.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    CurrentWeather metWeather = dataSource.getCachedWeather();
                    callback.onWeatherLoaded(metWeather);
                }
            }, "");

        }
    }


    /**
     * Compares year and day-of-year in the default time zone. For example, 23:59 and 00:01 on the
     * next day count as different days.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(new Date(time1));
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(new Date(time2));
        boolean isSameDate = (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR))
                && (cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
        return isSameDate;
    }

    /**
     * Synchronous call: request code 3 fills the bundle in place. On RemoteException an empty
     * CityInfo is returned, and if the bundle has no entry the result is null.
     */
    @Override
    public CityInfo getCurrentCity() {
        Bundle initParcelable = new Bundle();
        CityInfo cityInfo = null;
        try {
            ForegroundBinderProxy.getInstance().start(3, null, initParcelable, null);
            // The class loader is needed to unparcel CityInfo from the filled bundle.
            initParcelable.setClassLoader(CityInfo.class.getClassLoader());
            cityInfo = initParcelable.getParcelable("BUNDLE_CITY_INFO");
        } catch (RemoteException e) {
            Logger.logTrace("YaHooWeahter", "getCurCityInfo error : " + e.getMessage());
            cityInfo = new CityInfo();
        }
        return cityInfo;
    }
}
