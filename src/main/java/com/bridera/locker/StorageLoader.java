/*
 * Loads a product's cached item list through FileStore from a file named after its id, e.g.
 * product 3 reads "3.dat" under key "3".
 */
package com.bridera.locker;

import android.content.Context;

import java.util.List;

public class StorageLoader {

	private static CacheList loadFile(Context context, String key) {
		String dataFile = key + ".dat";
		return FileStore.load(context, dataFile, key, new CacheList(),
				"UTF-8");
	}

	public static List<CacheItem> loadItems(Context context, int product) {
		CacheList list = loadFile(context, String.valueOf(product));
		return list.items;
	}

}
