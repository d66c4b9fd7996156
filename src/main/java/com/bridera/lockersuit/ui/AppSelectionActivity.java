/*
 * Shows installed non-system apps in a grid, lets the user tick them, and stores the ticks through
 * AppConfig. onCreate loads the app list first, then marks entries whose saved value check passes,
 * then binds the list to the adapter. Taps only flip AppInfo.checked and record the new state in
 * selectedStates. Nothing is written until the select button is pressed, and tapping the title
 * closes the screen without saving.
 */
package com.bridera.lockersuit.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.bridera.locker.AppLabelLoader;
import com.bridera.lockersuit.AppInfo;
import com.bridera.lockersuit.ProcessListAdapter;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.utils.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息应用选择界面
 * 用户可以从这个界面上选择APP
 */
public class AppSelectionActivity extends Activity {

    private Context context;
    private List<AppInfo> apps;
    private ProcessListAdapter adapter;
    private AppConfig prefs;
    private PackageManager packageManager;
    private TextView titleView;
    private Button selectButton;
    private GridView appGrid;

    /**
     * Holds only packages toggled in this session, mapped to "true" or "false"; a package tapped
     * twice keeps its latest value.
     */
    private HashMap<String, String> selectedStates = new HashMap<String, String>();
    private List<String> savedPackages = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.msg_app_layout);
        // Lets this screen appear over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        prefs = AppConfig.getInstance();
        context = getApplicationContext();
        packageManager = getPackageManager();
        titleView = (TextView) findViewById(R.id.msg_app_title);
        titleView.setOnClickListener(clickListener);
        appGrid = (GridView) findViewById(R.id.msg_app_list);
        appGrid.setOnItemClickListener(itemClickListener);
        selectButton = (Button) findViewById(R.id.select);
        selectButton.setOnClickListener(clickListener);
        // Must run before the loop below, since findApp searches apps.
        apps = loadInstalledApps();
        savedPackages = prefs.getValues(AppConfig.SELECTED_APPS_KEY);
        for (String item : savedPackages) {
            AppInfo appInfo = findApp(item);
            // A saved package that is not in apps, such as a system or removed app, gets null here
            // and is skipped.
            if (appInfo != null && prefs.hasValue(item, "true")) {
                appInfo.checked = true;
            }
        }
        adapter = new ProcessListAdapter(this, apps);
        appGrid.setAdapter(adapter);
    }

    /**
     * 从系统里加载已安装的应用程序列表
     */
    public List<AppInfo> loadInstalledApps() {
        // 获取系统中安装的所有软件信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // Each package flagged FLAG_SYSTEM is dropped, so the result holds only apps without that
        // flag, in the order the package manager returns them.
        List<AppInfo> appLists = new ArrayList<AppInfo>();
        for (PackageInfo packageInfo : packageInfos) {
            AppInfo item = new AppInfo();
            if (packageInfo != null) {
                // 跳过系统内建的应用; chosen apps stay in the list so that they show as chosen
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    continue;
                }
                item.iconPath = AppLabelLoader.getIconPath(packageInfo.packageName, this);
                // 加载应用程序的标签
                CharSequence charSequence = packageManager
                        .getApplicationLabel(packageInfo.applicationInfo);
                // An empty label is stored as null rather than as an empty string.
                item.label = TextUtils.isEmpty(charSequence) ? null : charSequence.toString();
                item.packageName = packageInfo.packageName;
                appLists.add(item);
            }
        }
        return appLists;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.msg_app_title) {
                finish();
            } else if (view.getId() == R.id.select) {
                // Writes only the entries changed on this screen; packages never tapped keep
                // whatever AppConfig already holds.
                for (String key : selectedStates.keySet()) {
                    String value = selectedStates.get(key);
                    AppConfig.saveValue(AppConfig.SELECTED_APPS_KEY, key, value);
                }
                finish();
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Flips the tapped item's checked flag and records the new state; notifyDataSetChanged
            // then redraws the grid with it.
            String packageName = adapter.getItemAt(position).packageName;
            AppInfo appInfo = adapter.getItemAt(position);
            if (appInfo.checked) {
                appInfo.checked = false;
                selectedStates.put(packageName, "false");
            } else {
                appInfo.checked = true;
                selectedStates.put(packageName, "true");
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Linear scan returning the first app with a non-empty, equal package name, or null when none
     * matches, including for a null argument.
     */
    private AppInfo findApp(String packageName) {
        AppInfo app = null;
        for (AppInfo item : apps) {
            if (!TextUtils.isEmpty(item.packageName) && item.packageName.equals(packageName)) {
                app = item;
                break;
            }
        }
        return app;
    }
}
