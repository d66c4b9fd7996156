/*
 * Receives the integer result code of a news fetch.
 */
package com.bridera.locker;

public interface NewsFetchCallback {

    void onFetchResult(int result);
}
