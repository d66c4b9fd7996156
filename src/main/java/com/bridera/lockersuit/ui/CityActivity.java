/*
 * Lets the user search for a city and pick one for weather updates. Each edit of the input clears
 * the list and, if the text is not blank, posts the raw text to a background HandlerThread, which
 * calls WeatherLocator.searchCities and posts the results with their query back to uiHandler.
 * Picking a city shows a loading dialog and asks the weather manager to refresh for it; the screen
 * closes on the manager's status callback or after a 15 second fallback, whichever comes first.
 * onDestroy stops the thread, drops pending messages and unregisters the listener.
 */
package com.bridera.lockersuit.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bridera.locker.WeatherListener;
import com.bridera.locker.WeatherLocator;
import com.bridera.locker.WeatherManager2;
import com.bridera.locker.WeatherManagerProvider;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.bg.weather.model.CityInfo;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends Activity {

    private EditText searchInput;
    private CityAdapter cityAdapter;
    private List<CityInfo> cities = new ArrayList<CityInfo>();
    private LayoutInflater inflater;
    private ListView cityList;
    /**
     * Runs searches one at a time in the order they were queued, so each keystroke adds one search
     * behind the earlier ones.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;
    private WeatherManager2 cityManager;
    private LoadingDialog loadingDialog;
    private TextView searchStatus;

    /**
     * Registered in onCreate and removed in onDestroy; any status change, whatever its value,
     * closes the screen through message 3.
     */
    private WeatherListener updateListener = new WeatherListener() {
        @Override
        public void onStatusChanged(int i) {
            uiHandler.removeMessages(3); // 移除尚未处理的关闭消息
            uiHandler.sendEmptyMessage(3);
        }
    };

    /**
     * Created on the main thread, so all view updates from searches and all close requests happen
     * there.
     */
    private Handler uiHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: // 取得页面上用户搜索到的城市信息
                    SearchResult result = (SearchResult) msg.obj;
                    // Drops a result whose query no longer equals the current text; typing "Par"
                    // then "Pari" queues two searches, and the "Par" result is discarded because
                    // the input now reads "Pari".
                    if (result.query.equals(searchInput.getText().toString())) {
                        // An empty result shows the failure text, unless the input is empty, in
                        // which case the status is hidden.
                        if (result.cities.size() == 0) {
                            if (searchInput.getText().toString().length() == 0) {
                                searchStatus.setVisibility(View.GONE);
                            } else {
                                searchStatus.setText(R.string.city_search_failed);
                            }
                        } else {
                            searchStatus.setVisibility(View.GONE);
                        }
                        // Replaces the whole list rather than merging, so only the latest matching
                        // search is shown.
                        cities.clear();
                        cities.addAll(result.cities);
                        cityAdapter.notifyDataSetChanged();
                    }
                    break;
                case 3://城市设置完成后需要关闭页面
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = null;
                    finish();
                    break;
            }
        }
    };

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Old results are cleared at once so the list never shows matches for earlier text
            // while a search runs.
            cities.clear();
            cityAdapter.notifyDataSetChanged();

            // Blank or whitespace-only text starts no search; the untrimmed text is what gets sent
            // and later compared.
            if (s.toString().trim().length() == 0) {
                searchStatus.setVisibility(View.GONE);
            } else {
                searchStatus.setVisibility(View.VISIBLE);
                searchStatus.setText(R.string.city_searching);
                workerHandler.obtainMessage(1, s.toString()).sendToTarget();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.city_layout);
        // 允许本页面显示在锁屏之上
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        inflater = LayoutInflater.from(this);
        searchInput = (EditText) findViewById(R.id.city_input);
        searchInput.addTextChangedListener(searchWatcher);
        int textColor = getResources().getColor(R.color.setting_group_color);
        searchInput.setHintTextColor(textColor);
        searchStatus = (TextView) findViewById(R.id.search_tv);
        // Sets up workerHandler, which searchWatcher posts to.
        startWorkerThread();
        cityList = (ListView) findViewById(R.id.city_listView);
        cityAdapter = new CityAdapter();
        cityList.setAdapter(cityAdapter);
        cityManager = WeatherManagerProvider.getInstance(this);
        // 收到更新回调时关闭页面
        cityManager.addListener(updateListener);
        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text goes through searchWatcher, which empties the list and hides
                // the status.
                searchInput.setText("");
            }
        });
        findViewById(R.id.city_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void startWorkerThread() {
        // 在工作线程中按用户输入搜索城市
        workerThread = new HandlerThread("mLocalFetchHandlerThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        String query = (String) msg.obj;
                        List<CityInfo> result = WeatherLocator.searchCities(query);
                        uiHandler.obtainMessage(2, new SearchResult(result, query)).sendToTarget();
                        break;
                }
            }
        };
    }

    protected void onDestroy() {
        // quit drops any searches still queued on the worker.
        workerThread.quit();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Removes a pending close message and the 15 second fallback runnable, so neither runs
        // after destruction.
        uiHandler.removeCallbacksAndMessages(null);
        loadingDialog = null;
        cityManager.removeListener(updateListener);
        super.onDestroy();
    }

    private class CityAdapter extends BaseAdapter {
        public CityInfo getCity(int position) {
            return cities.get(position);
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return getCity(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Captured by the click listener below, which is set again on every bind so a recycled
            // row acts on the city it now shows.
            final CityInfo cityInfo = getCity(position);
            TextView textView = null;
            // The row's TextView is kept as the view tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.city_item, null);
                textView = (TextView) convertView.findViewById(R.id.city_tv);
                convertView.setTag(textView);
            } else {
                textView = (TextView) convertView.getTag();
            }
            textView.setText(cityInfo.getDisplayName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One dialog is kept and reused across taps, and it is shown only if not
                    // already visible.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(CityActivity.this);
                    }
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    cityManager.refreshWeather(cityInfo);
                    // Fallback close after 15 * 1000 = 15000 ms if no status callback arrives;
                    // removeMessages(3) keeps at most one close message pending.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            uiHandler.removeMessages(3);
                            uiHandler.sendEmptyMessage(3);
                        }
                    }, 15 * 1000);
                }
            });
            return convertView;
        }
    }

    /**
     * Pairs a search result with the exact text it was searched for, so uiHandler can tell stale
     * results apart.
     */
    private class SearchResult {
        private SearchResult(List<CityInfo> cities, String query) {
            this.cities = cities;
            this.query = query;
        }

        private String query;
        private List<CityInfo> cities;

    }

}
