/*
 * Provides a city search screen. Each edit of the input box clears the shown results and, unless
 * the text is blank, posts the query to a private background thread. That thread runs the city
 * lookup and posts the matches back to the main-thread handler. A reply is applied only if its
 * query still equals the box's current text. Tapping a result sends the city to the foreground
 * binder service and shows a loading dialog until the service's callback closes the page; release
 * stops the worker thread and clears pending messages.
 */
package com.bridera.locker;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.bg.weather.model.CityInfo;
import com.bridera.lockersuit.foreground.ForegroundBinderProxy;
import com.bridera.lockersuit.ui.LoadingDialog;
import com.bridera.lockersuit.utils.LockerBundleCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class CitySearchView extends LinearLayout {
    public abstract void onClose();

    private LayoutInflater inflater;
    private Context context;
    private HandlerThread fetchThread;
    private Handler fetchHandler;
    private List<CityInfo> cityResults = new ArrayList<CityInfo>();
    private SearchResultAdapter adapter;

    private EditText searchInput;
    private TextView searchTip;

    private ListView cityList;

    private LoadingDialog loadingDialog;

    public CitySearchView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Call this once the view is discarded: it stops the lookup thread's looper and removes every
     * queued handler message, so a late reply or close message cannot touch the detached view.
     */
    public void release() {
        fetchThread.quit();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        uiHandler.removeCallbacksAndMessages(null);
        loadingDialog = null;
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.city_layout, this);
        this.context = context;
        searchInput = (EditText) findViewById(R.id.city_input);
        searchInput.addTextChangedListener(searchWatcher);
        searchInput.setHintTextColor(getResources().getColor(
                R.color.setting_group_color));
        searchTip = (TextView) findViewById(R.id.search_tv);
        initFetchThread();
        cityList = (ListView) findViewById(R.id.city_listView);
        adapter = new SearchResultAdapter();
        cityList.setAdapter(adapter);

        findViewById(R.id.iv_cancel).setOnClickListener(whenClearOnClick);

        findViewById(R.id.city_title).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
    }

    private void initFetchThread() {
        fetchThread = new HandlerThread("mLocalFetchHandlerThread");
        fetchThread.start();
        // Message 1 carries the query string; the lookup runs on this thread and its result is
        // tagged with that query before being sent back as message 2.
        fetchHandler = new Handler(fetchThread.getLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:
                        String condition = (String) msg.obj;
                        List<CityInfo> weathers = WeatherLocator
                                .searchCities(condition);
                        uiHandler
                                .obtainMessage(2,
                                        new SearchResult(weathers, condition))
                                .sendToTarget();
                        break;
                }
            }
        };
    }

    private class SearchResult {
        private List<CityInfo> cities;
        private String query;

        private SearchResult(List<CityInfo> cities, String query) {
            this.cities = cities;
            this.query = query;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, which is
     * where result and close messages are handled and widgets are touched.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 2:
                    SearchResult sr = (SearchResult) msg.obj;
                    // Drops stale replies: typing "ber" then "berl" quickly can return the "ber"
                    // reply after the box reads "berl", and that reply is ignored.
                    if (sr.query.equals(searchInput.getText().toString())) {
                        if (sr.cities.size() == 0) {
                            // An empty match list hides the tip for blank text; for non-blank text
                            // the tip shows the search-failed message instead.
                            if (searchInput.getText().toString().length() == 0) {
                                searchTip.setVisibility(View.GONE);
                            } else {
                                searchTip
                                        .setText(R.string.city_search_failed);
                            }
                        } else {
                            searchTip.setVisibility(View.GONE);
                        }
                        cityResults.clear();
                        cityResults.addAll(sr.cities);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Sent by the selection callback; after the dialog is dismissed, the page itself
                // is closed through onClose.
                case 3:// 关闭对话框
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = null;
                    onClose();
                    break;
            }
        }
    };

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Old results are cleared at once so the list never shows matches for text the user
            // has already changed.
            cityResults.clear();
            adapter.notifyDataSetChanged();
            // Whitespace-only text counts as empty and sends no query, but a non-blank query is
            // sent untrimmed, so the reply check compares it with the exact box text.
            if (s.toString().trim().length() == 0) {
                // 清空搜索框
                searchTip.setVisibility(View.GONE);
            } else {
                searchTip.setVisibility(View.VISIBLE);
                searchTip.setText(R.string.city_searching);
                fetchHandler.obtainMessage(1, s.toString()).sendToTarget();
            }
        }
    };

    private OnClickListener whenClearOnClick = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            searchInput.setText("");
        }
    };

    private class SearchResultAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getCity(position);
        }

        @Override
        public int getCount() {
            return cityResults.size();
        }

        // 获得city
        public CityInfo getCity(int position) {
            return cityResults.get(position);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CityInfo city = getCity(position);
            View view = null;
            TextView textView = null;
            // Recycled rows keep their TextView in the tag, so findViewById runs only when a row
            // is first inflated. The click listener is set again each time because the row's city
            // changes.
            if (convertView == null) {
                view = inflater.inflate(R.layout.city_item, null);
                textView = (TextView) view.findViewById(R.id.city_tv);
                view.setTag(textView);
            } else {
                view = convertView;
                textView = (TextView) view.getTag();
            }
            textView.setText(city.getDisplayName());
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCity(city);
                }
            });
            return view;
        }
    }

    /**
     * Passes the chosen city to the foreground service as request 4 with a callback binder. The
     * callback removes any queued close message before sending a fresh one, so at most one close
     * message is queued.
     */
    private void selectCity(CityInfo city) {
        try {
            LockerBundleCallback callback = new LockerBundleCallback() {

                @Override
                public void onResult(Bundle data) throws RemoteException {
                    uiHandler.removeMessages(3);
                    uiHandler.sendEmptyMessage(3);
                }
            };
            Bundle extra = new Bundle();
            extra.putParcelable("BUNDLE_CITY_INFO", city);
            ForegroundBinderProxy.getInstance().start(4, extra, null,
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
}
