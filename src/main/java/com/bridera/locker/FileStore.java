package com.bridera.locker;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * Reads the config lists kept in the app's files directory. A list file holds the list named by
 * key as "name=value" lines in the given charset.
 */
public class FileStore {

    /**
     * Fills and returns list; a missing or unreadable file gives it back as it came.
     */
    public static CacheList load(Context context, String fileName, String key, CacheList list, String charset) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.isFile()) {
            return list;
        }
        Properties properties = new Properties();
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), charset);
            // Properties also takes "name:value" lines and "#" or "!" comments, and unescapes
            // backslashes.
            properties.load(reader);
        } catch (Exception e) {
            Logger.warn("FileStore", "cannot read list " + key + ": " + e);
            // The list comes back as it came, since items are added only after loading succeeds.
            return list;
        } finally {
            if (reader != null) {
                try {
                    // Close errors are dropped, since the properties are already read.
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        // Order follows the set of names, not the file; a name given twice keeps its last value.
        for (String name : properties.stringPropertyNames()) {
            list.items.add(new CacheItem(name, properties.getProperty(name)));
        }
        return list;
    }
}
