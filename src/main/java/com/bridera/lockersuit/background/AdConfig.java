/*
 * Looks up named items in a configuration list loaded from a file store and turns their string
 * values into a switch flag, a comma-separated id list, or placement-id overrides for an AdUnit.
 * Every lookup reloads the list into the static field, so changes to the stored file show up on
 * the next call.
 */
package com.bridera.lockersuit.background;

import android.content.Context;

import com.bridera.locker.CacheItem;
import com.bridera.locker.CacheList;
import com.bridera.locker.FileStore;
import com.bridera.lockerexternal.component.AdUnit;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {
	private static CacheList config;

	private static CacheList loadConfig(Context context) {
		return FileStore.load(context, "40514.dat", "40514", new CacheList(),
				"UTF-8");
	}

	/**
	 * Scans the items in order and returns the first one whose name equals itemName. Returns null
	 * when loading failed, the list is empty, or nothing matches. itemName must not be null.
	 */
	private static CacheItem findConfigItem(Context context, String itemName) {
		config = loadConfig(context);
		if (config != null && config.items != null && config.items.size() != 0) {
			CacheItem item = null;
			for (Iterator<CacheItem> iterator = config.items.iterator(); iterator
					.hasNext();) {
				item = iterator.next();
				if (itemName.equals(item.name))
					return item;
			}

			return null;
		}
		return null;
	}

	/**
	 * Returns true only when the stored value is exactly "0". A missing item or any other value
	 * gives false.
	 */
	public static boolean isBaiduSwitchOn(Context context) {
		CacheItem item = findConfigItem(context, "baidu_switch");
		if (item != null)
			return "0".equals(item.value);
		return false;
	}

	public static String[] getBaiduIds(Context context) {
		String content;
		CacheItem item;
		item = findConfigItem(context, "baidu_id");
		if (item != null) {
			content = item.value;
			// The split does not trim, so "a, b" gives "a" and " b". A missing, null or blank
			// value returns null, not an empty array.
			if (content != null && content.trim().length() > 0)
				return content
						.split(",");
		}
		return null;
	}

	private static Map<String, String> loadAdParams(Context context) {
		Map<String, String> map;
		String adParams;
		map = new HashMap<String, String>();
		JSONObject jsonObject;
		JSONArray jsonArray;
		// Expects a value of the form {"lockerAD":[{"key":...,"value":...}]}. A later duplicate
		// key overwrites an earlier one. If parsing fails partway, the pairs read before the error
		// stay in the map. Returns an empty map, never null.
		CacheItem item = findConfigItem(context, "lockerAD");
		if (item != null) {
			adParams = item.value;
			try {
				jsonObject = new JSONObject(adParams);
				jsonArray = jsonObject.getJSONArray("lockerAD");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					map.put(obj.getString("key"), obj.getString("value"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * A key overrides a field only when it is present and not blank. "v4actived" sets the
	 * activated, activated-fallback and main placement ids at once. The adUnit passed in is
	 * changed in place and returned.
	 */
	public static AdUnit applyAdParams(AdUnit adUnit, Context context) {
		Map<String, String> adconfig = loadAdParams(context);
		String v4keyguard = adconfig.get("v4keyguard");
		if (v4keyguard != null && v4keyguard.trim().length() > 0) {
			adUnit.keyguardPlacementId = v4keyguard;
		}
		String v4Nokeyguard = adconfig.get("v4Nokeyguard");
		if (v4Nokeyguard != null && v4Nokeyguard.trim().length() > 0) {
			adUnit.noKeyguardPlacementId = v4Nokeyguard;
		}
		String actived = adconfig.get("v4actived");
		if (actived != null && actived.trim().length() > 0) {
			adUnit.activatedPlacementId = adUnit.activatedFallbackPlacementId = adUnit.placementId = actived;
		}
		return adUnit;
	}
}
