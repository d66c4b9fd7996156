/*
 * Serves news by sending numbered commands through ForegroundBinderProxy with Bundle parameters.
 * fetchNews passes a binder callback that relays the fetch_news_result int to the caller. getNews
 * passes a result Bundle that the proxy fills, then reads a parcelable NewsModel list from it.
 */
package com.bridera.locker;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.bridera.lockersuit.eventcenter.model.NewsModel;
import com.bridera.lockersuit.foreground.ForegroundBinderProxy;
import com.bridera.lockersuit.utils.EmptyBundleCallback;

import java.util.ArrayList;
import java.util.List;

public class NewsFetcher implements NewsDataSource {

    @Override
    public void fetchNews(String category, int count, boolean isUserManul, NewsFetchCallback l) {
        try {
            // Stays null when the fetch isn't manual and category is empty, so the command is sent
            // with no parameters.
            Bundle params = null;
            // The manual flag wins, so category and count are not sent in that case.
            if (isUserManul) {
                params = new Bundle();
                params.putBoolean("isUserManual", true);
            } else if (!TextUtils.isEmpty(category)) {
                params = new Bundle();
                params.putString("category", "" + category);
                params.putInt("count", count);
            }

            EmptyBundleCallback callback = new EmptyBundleCallback() {
                @Override
                public void notifyResult(Bundle resultData) throws RemoteException {
                    // With no listener, the result is not read at all.
                    if (l != null) {
                        // Bundle.getInt gives 0 if the key is absent.
                        int result = resultData.getInt("fetch_news_result");
                        l.onFetchResult(result);
                    }
                }
            };
            ForegroundBinderProxy.getInstance().start(4001, params, null, callback.asBinder());

        } catch (RemoteException e) {
            // The error is only logged, so the listener is never called.
            Log.e("BingNews", "fetch news error: " + e.getMessage());
        }
    }

    @Override
    public List<NewsModel> getNews(String category, int count) {
        Bundle retBundle = new Bundle();
        Bundle params = new Bundle();
        // A null category is sent as an empty string.
        params.putString("category", TextUtils.isEmpty(category) ? "" : category);
        params.putInt("count", count);
        List<NewsModel> newsModels = new ArrayList<NewsModel>();
        try {
            ForegroundBinderProxy.getInstance().start(4002,
                    params, retBundle, null);
            // The class loader must be set before reading the list, or unparceling NewsModel
            // fails.
            retBundle.setClassLoader(NewsModel.class.getClassLoader());
            // This is null when the key is missing, replacing the empty list created above.
            newsModels = retBundle.getParcelableArrayList("db_news_list");
        } catch (RemoteException e) {
            Log.e("BingNews", "get news error: " + e.getMessage());
        }
        return newsModels;
    }
}
