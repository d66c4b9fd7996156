/*
 * Contract for the weather manager: refresh requests, cached weather and city lookups, a fetch
 * status, and listeners for changes to that status. DateUtils implements it.
 */
package com.bridera.locker;

import com.bridera.lockersuit.bg.weather.model.CityInfo;

public interface WeatherManager2 {
    //重新获取天气
    public void refresh();
    //更新获取指定城市
    public void refreshWeather(CityInfo cityInfo);
    //获取本地缓存的天气
    public void loadWeather(WeatherCallback callback);
    //获取当前城市
    public CityInfo getCurrentCity();
    //获取当前天气加载状态
    public int getStatus();
    //设置天气获取状态变化监听
    public void addListener(WeatherListener listener);
    //移除天气获取状态变化监听
    public void removeListener(WeatherListener listener);
}
