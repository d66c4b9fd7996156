/*
 * Lazily creates one NewsFetcher on the first call and returns that same instance afterwards.
 */
package com.bridera.locker;

public class NewsFetcherProvider {

    private static NewsDataSource instance = null;

    public static NewsDataSource getInstance() {
        if (instance == null) {
            instance = new NewsFetcher();
        }

        return instance;
    }
}
