package com.bridera.lockersuit.fileclean.common.scan;

import com.bridera.lockersuit.fileclean.common.tools.AppInfoUtils;
import com.bridera.lockersuit.fileclean.common.tools.HashUtil;
import com.bridera.lockersuit.fileclean.common.tools.PathUtils;
import com.bridera.lockersuit.fileclean.dao.FileCleanDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the hashed names of the rules database into the real ones of this device: realPathMap
 * maps a hashed base path (hex) to the folder under the storage root, realPackageMap a hashed
 * package name to the installed package.
 */
public class DataTransUtil {
    private static final int MAX_DEPTH = 3;

    public static Map<String, String> realPathMap = new HashMap<String, String>();
    public static Map<String, String> realPackageMap = new HashMap<String, String>();

    /**
     * Hashes the folders of the storage roots (three levels deep), copies the rules of the
     * packages that own one of them into the local tables and marks the installed packages.
     */
    public static void prepareScanPathForDB() {
        // Cleared first, so folders that are gone drop out. The same relative folder under two
        // roots keeps one map entry but is listed twice in paths.
        realPathMap.clear();
        ArrayList<String> paths = new ArrayList<String>();
        String[] roots = PathUtils.getScanPaths();
        if (roots != null) {
            for (String root : roots) {
                collectFolders(new File(root), "", "", 0, paths);
            }
        }
        FileCleanDao.getInstance().fillRemainsFromPaths(paths);
        FileCleanDao.getInstance().markRealPackages();
    }

    private static void collectFolders(File dir, String path, String key, int depth, List<String> paths) {
        File[] children = dir.listFiles();
        // An unlistable folder gives null and is skipped. The roots' children are at depth 0, so
        // folders down to three levels below a root are mapped. For example, /a/b/c is mapped, but
        // /a/b/c/d is not.
        if (children == null || depth >= MAX_DEPTH) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // The path is relative to its root and starts with the separator, for example
                // "/a/b".
                String childPath = path + File.separator + child.getName();
                // The key chains the hashes of every name on the path, so "/a/b" is found under
                // hash(a) + hash(b).
                String childKey = key + HashUtil.hashStringWrapped(child.getName());
                realPathMap.put(childKey, childPath);
                paths.add(childPath);
                collectFolders(child, childPath, childKey, depth + 1, paths);
            }
        }
    }

    public static void refreshRealPackageAndNameMap() {
        // Rebuilt from scratch so uninstalled packages drop out. Keys use the same wrapped hash as
        // folder names.
        realPackageMap.clear();
        for (String packageName : AppInfoUtils.getInstalledApps().keySet()) {
            realPackageMap.put(HashUtil.hashStringWrapped(packageName), packageName);
        }
    }
}
