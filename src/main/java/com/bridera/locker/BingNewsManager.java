/*
 * Handles news events: it fetches news over the network on an hourly schedule, on demand or by
 * category, reads stored news back from a database, and reports whether any news is stored. Both
 * request objects deliver to this class's onError and onResponse. Each fetch stores the caller's
 * callback in one shared field, and the response handler saves the list, sends result code 0, 1 or
 * 2 to that callback and, after a successful save, forwards event 5001 and sets a news-updated
 * flag.
 */
package com.bridera.locker;

import android.os.Bundle;
import android.os.RemoteException;

import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.JsonObjectRequest;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.background.ForegroundProxy;
import com.bridera.lockersuit.background.db.NewsDao;
import com.bridera.lockersuit.eventcenter.model.BingNews;
import com.bridera.lockersuit.eventcenter.model.NewsModel;
import com.bridera.lockersuit.utils.AdSessionUtils;
import com.bridera.lockersuit.utils.StatReporter;

import java.util.List;

public class BingNewsManager implements NetworkRequest.ErrorCallback, NetworkRequest.ResponseCallback<List<NewsModel>> {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile BingNewsManager instance;
    /**
     * Callback of the most recent fetch; results from either request go to whichever callback was
     * stored last.
     */
    private LockerCallback callback;
    private BingNewsRequest categoryNewsRequest;
    private BingNewsRequest defaultNewsRequest = (BingNewsRequest) BingNews.fetchNews();

    public static BingNewsManager getInstance() {
        if (instance == null) {
            synchronized (BingNewsManager.class) {
                if (instance == null) {
                    instance = new BingNewsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Wires both requests to this object, so every result from either request arrives in onError
     * or onResponse below.
     */
    public BingNewsManager() {
        this.defaultNewsRequest.setErrorCallback(this);
        this.defaultNewsRequest.setResponseCallback(this);
        this.categoryNewsRequest = (BingNewsRequest) BingNews.fetchNews();
        this.categoryNewsRequest.setErrorCallback(this);
        this.categoryNewsRequest.setResponseCallback(this);
    }

    /**
     * Dispatches by event id: 4001 fetches news, 4002 copies up to count stored news of a category
     * into bundleOutput under db_news_list, 4003 records whether any news is stored; other ids do
     * nothing.
     */
    public void handleEvent(int nEventId, Bundle bundleInput, Bundle bundleOutput, LockerCallback callback) {
        switch (nEventId) {
            case 4001:
                boolean isManual = false;
                if (bundleInput != null) {
                    isManual = bundleInput.getBoolean("isUserManual");
                }
                // A null input means a scheduled fetch gated by the hourly check, isUserManual
                // true forces a fetch, and any other input fetches by its category.
                if (bundleInput == null) {
                    fetchNewsIfDue(bundleInput, bundleOutput, callback);
                    return;
                } else if (isManual) {
                    forceFetchNews(bundleInput, bundleOutput, callback);
                    return;
                } else {
                    fetchNewsByCategory(bundleInput, bundleOutput, callback);
                    return;
                }
            case 4002:
                String category = bundleInput.getString("category");
                int count = bundleInput.getInt("count");
                bundleOutput.putParcelableArrayList("db_news_list", NewsDao.getInstance(GlobalConfig.getContext()).queryNews(category, count));
                return;
            case 4003:
                boolean hasNews = NewsDao.getInstance(GlobalConfig.getContext()).hasNews();
                bundleOutput.putBoolean("hasNews", hasNews);
                AdSessionUtils.getInstance().setHasNews(hasNews);
                return;
            default:
                return;
        }
    }

    /**
     * Result codes sent here: 0 after a successful save, 1 after a request error, 2 when saving
     * fails. With a null callback nothing is sent, and a RemoteException is only logged.
     */
    private void sendResult(LockerCallback callback, int result) {
        Bundle bundle = new Bundle();
        bundle.putInt("fetch_news_result", result);
        if (callback != null) {
            try {
                callback.notifyResult(bundle);
            } catch (RemoteException e) {
                Logger.error("BingNewsManager", "sendCallBack error " + e.getMessage());
            }
        }
    }

    /**
     * The category request is reused, so a count of 0 or less, including a missing key, keeps
     * whatever count it last had; the market code is always en-us.
     */
    private void fetchNewsByCategory(Bundle bundleInput, Bundle bundleOutput, LockerCallback callback) {
        String category = bundleInput.getString("category");
        int count = bundleInput.getInt("count");
        this.categoryNewsRequest.setCategory(category);
        this.categoryNewsRequest.setMarketCode("en-us");
        if (count > 0) {
            this.categoryNewsRequest.setCount(count);
        }
        this.categoryNewsRequest.execute();
        StatReporter.reportText(397624, (String) null, false);
        this.callback = callback;
    }

    /**
     * Fetches only when more than 3600000 ms (one hour) passed since the stored fetch time.
     * Example: last fetch at 10:00, a call at 10:30 only logs, a call at 11:01 fetches. The time
     * is stored before the request runs, so a failed fetch still holds off the next scheduled one
     * for an hour.
     */
    private void fetchNewsIfDue(Bundle bundleInput, Bundle bundleOutput, LockerCallback callback) {
        long lastModified = AdSessionUtils.getLastNewsFetchTime();
        if (System.currentTimeMillis() - lastModified > 3600000) {
            AppLogger.log("\u65b0\u95fb\u8bf7\u6c42\u5f00\u59cb");
            AdSessionUtils.setLastNewsFetchTime(System.currentTimeMillis());
            this.defaultNewsRequest.execute();
            StatReporter.reportText(397624, (String) null, false);
            this.callback = callback;
            return;
        }
        AppLogger.log("\u65b0\u95fb\u8bf7\u6c42\u592a\u9891\u7e41");
    }

    /**
     * Skips the hourly gate but still resets the fetch time, so a following scheduled fetch waits
     * a full hour.
     */
    private void forceFetchNews(Bundle bundleInput, Bundle bundleOutput, LockerCallback callback) {
        AdSessionUtils.setLastNewsFetchTime(System.currentTimeMillis());
        this.defaultNewsRequest.execute();
        StatReporter.reportText(397624, (String) null, false);
        this.callback = callback;
    }

    @Override
    public void onError(JsonObjectRequest request, VolleyError error) {
        String str;
        if (error != null) {
            str = error.toString();
        } else {
            str = "Volley Error: " + this.defaultNewsRequest;
        }
        AppLogger.log(str);
        sendResult(this.callback, 1);
    }

    /**
     * An empty list is still passed to saveNews; only the statistics report is skipped.
     */
    @Override
    public void onResponse(JsonObjectRequest request, List<NewsModel> list) {
        if (list.size() > 0) {
            StatReporter.reportText(397625, (String) null, false);
        }
        if (NewsDao.getInstance(GlobalConfig.getContext()).saveNews(list)) {
            sendResult(this.callback, 0);
            try {
                // 5001 is the id MainPageEventHandler treats as a news update; it is sent only
                // after the save succeeded.
                ForegroundProxy.getInstance(GlobalConfig.getContext()).forwardCommand(5001, new Bundle(), new Bundle(), null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            AdSessionUtils.getInstance().putBoolean("boolean_notify_news_update", true);
            return;
        }
        sendResult(this.callback, 2);
    }
}
