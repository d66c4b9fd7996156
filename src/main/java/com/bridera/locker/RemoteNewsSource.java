/*
 * Gets news through the foreground binder proxy by sending command 4002 and reading the parcelled
 * list from the reply bundle. A RemoteException gives an empty list.
 */
package com.bridera.locker;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.bridera.lockersuit.eventcenter.model.NewsModel;
import com.bridera.lockersuit.foreground.ForegroundBinderProxy;

import java.util.ArrayList;
import java.util.List;

public class RemoteNewsSource implements NewsSource {
    @Override
    public List<NewsModel> fetchNews() {
        List<NewsModel> newsList;
        Bundle reply = new Bundle();
        try {
            // 4002 reads its category and count from the request: all categories, no limit.
            Bundle request = new Bundle();
            request.putString("category", "");
            ForegroundBinderProxy.getInstance().start(4002, request, reply, null);
            // The bundle needs NewsModel's class loader to unparcel the list items.
            reply.setClassLoader(NewsModel.class.getClassLoader());
            // getParcelableArrayList returns null when the reply has no "db_news_list", so callers
            // may get null.
            newsList = reply.getParcelableArrayList("db_news_list");
        } catch (RemoteException e) {
            Log.e("BingNews", "get news error: " + e.getMessage());
            newsList = new ArrayList<>();
        }
        return newsList;
    }
}
