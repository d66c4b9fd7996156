package com.bridera.locker;

import android.content.Context;
import android.text.TextUtils;

import com.bridera.lockersuit.GlobalConfig;

import java.util.List;

/**
 * Sets up the config of this process (manifest meta-data through LockerInitializer) and keeps the
 * product's cloud config list, which ACTION_CLEAR_CONFIG_LIST drops so that it is read again.
 */
public class ModuleInitializer {
    /**
     * The list LockerBGService.fetchBaiduInfo requests; it is kept as the file "40514.dat".
     */
    private static final int PRODUCT_ID = 40514;
    /**
     * Read once on first use, then kept until clearConfigList drops it; the next getTips reads the
     * file again.
     */
    private static List<CacheItem> configList;

    public static void init(Context context) {
        LockerInitializer.setContext(context);
    }

    public static synchronized void clearConfigList() {
        configList = null;
    }

    /**
     * The "tips" item split at '|', or null when the list has none.
     */
    public static synchronized String[] getTips() {
        if (configList == null) {
            configList = StorageLoader.loadItems(GlobalConfig.getContext(), PRODUCT_ID);
        }
        for (CacheItem item : configList) {
            if ("tips".equals(item.name) && !TextUtils.isEmpty(item.value)) {
                // split takes a regex, so '|' is escaped; "a|b|c" gives {"a", "b", "c"}.
                return item.value.split("\\|");
            }
        }
        return null;
    }
}
