/*
 * Keeps the set of filtered package names in memory and mirrors it to JunkPrefs. The static block
 * runs when the class first loads: on the very first load it stores the two default packages and
 * clears the first-load flag, and on later loads it reads the stored set back. toggleFilterPackage
 * flips one package and writes the whole set, while reloadFilterPackages replaces the in-memory
 * set with what JunkPrefs holds now. Loading the class needs GlobalConfig's context to be ready.
 */
package com.bridera.lockersuit.utils;

import com.bridera.lockersuit.GlobalConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PackageFilter {

    public static final Set<String> DEFAULT_PACKAGES_SET = new HashSet<String>(
            Arrays.asList("com.kingroot.evviro", 
            		"com.kingstudio.purify"));

    public static Set<String> filterPackages = new HashSet<String>();
    public static List<String> defaultPackageList = new ArrayList<String>(
    		Arrays.asList("com.kingroot.evviro", 
    				"com.kingstudio.purify"));

    static {
    	// on the first load, seed the stored filter set with the defaults
        if ( JunkPrefs.getInstance(GlobalConfig.getContext()).isFirstFilterLoad() ) {
        	// filterPackages becomes the DEFAULT_PACKAGES_SET object itself, so later toggles
        	// change that constant set's contents as well.
        	filterPackages =  DEFAULT_PACKAGES_SET;
        	JunkPrefs.getInstance(GlobalConfig.getContext()).setFilterPackages(filterPackages);
        	JunkPrefs.getInstance(GlobalConfig.getContext()).setFirstFilterLoad(false);
        }
        else {
    		filterPackages = JunkPrefs.getInstance(GlobalConfig.getContext()).getFilterPackages();
    	}
    }

    /**
     * Checks defaultPackageList, not filterPackages, so a default package removed by toggling
     * still counts as a default.
     */
    public static boolean isDefaultPackage(String packageName) {
        for (String pkg : defaultPackageList) {
            if ( pkg.equals(packageName) ) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFilteredPackage(String packageName) {
        for (String pkg : filterPackages) {
            if (pkg.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
    
    public static void reloadFilterPackages() {
    	filterPackages = JunkPrefs.getInstance(GlobalConfig.getContext()).getFilterPackages();
    }

    public static void toggleFilterPackage(String packageName) {
        if (filterPackages.contains(packageName)) {
        	filterPackages.remove(packageName);
        } else {
            filterPackages.add(packageName);
        }
        JunkPrefs.getInstance(GlobalConfig.getContext()).setFilterPackages(null);
        JunkPrefs.getInstance(GlobalConfig.getContext()).setFilterPackages(filterPackages);
    }
}
