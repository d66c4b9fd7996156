/*
 * Called with the fetch status code each time a weather request's callback arrives.
 */
package com.bridera.locker;

public interface  WeatherListener {
    public void onStatusChanged(int newStatus);
}
