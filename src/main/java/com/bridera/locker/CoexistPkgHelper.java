/*
 * Decides whether this app is the one among a semicolon-separated list of co-installed packages
 * that should act, by picking the first eligible package in the list. The list is cached in a
 * static field and loaded on first use, with local configuration taking priority over cloud
 * configuration.
 */
package com.bridera.locker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class CoexistPkgHelper {
	private static String[] coexistPkgs = null;
	
	/**
	 * Returns true when no list is configured or this package is the pick. Example: list a;b;self
	 * with a not installed and b installed but stopped gives true when checkStopped is set, since
	 * b is skipped and self is reached; without checkStopped b wins and the result is false.
	 */
	public static boolean isLuckyPackage(Context context, boolean checkStopped) {
		
		if(null == coexistPkgs) {
			CoexistPkgHelper.loadCoexistPkgs(context);
		}
		
		if(null != coexistPkgs) {
			
			Logger.debug("LockerLuckyDrawerV3", "mCoexistPkgs size:" + coexistPkgs.length);
			
			String luckyOne = context.getPackageName();
			
			PackageManager pm = context.getPackageManager();
			// the first listed package that is installed (and not stopped, if asked) wins
			for(String pkg : coexistPkgs) {
				
				Logger.debug("LockerLuckyDrawerV3", "pkg:" + pkg);
				
				if(pkg.equals(context.getPackageName())) {
					luckyOne = pkg;
					break;
				}
				
				try {
					ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 0);
					if(!checkStopped) {
						luckyOne = pkg;
						break;
					} else if((appInfo.flags & ApplicationInfo.FLAG_STOPPED) == 0) {
						luckyOne = pkg;
						break;
					}
					
				} catch (PackageManager.NameNotFoundException e) {
					continue;
				}
				
			}
			
			Logger.debug("LockerLuckyDrawerV3", "luckyOne:" + luckyOne);

			
			if(context.getPackageName().equals(luckyOne)) {
				return true;
			} else {
				return false;
			}
			
		} else {
			return true;
		}
			
	}
	
	/**
	 * Exceptions from the updater are ignored so loading continues; with neither source set the
	 * field stays null and the next check loads again.
	 */
	protected static String[] loadCoexistPkgs(Context context) {
		String coPkgs = LocalCoexistConfig.getCoexistPkgs();
		String cloudCoPkgs = CloudCoexistConfig.getCoexistPkgs(context);
		
		Logger.debug("LockerLuckyDrawerV3", "coPkgs:" + coPkgs);
		Logger.debug("LockerLuckyDrawerV3", "cloudCoPkgs:" + cloudCoPkgs);
		try {
			CoexistPkgUpdater.update(context, cloudCoPkgs);
		} catch (Exception e) {
		}
		
		if(null != coPkgs && !coPkgs.isEmpty()) {
			coexistPkgs = coPkgs.split(";");
			
		} else if(null != cloudCoPkgs && !cloudCoPkgs.isEmpty()) {
			coexistPkgs = cloudCoPkgs.split(";");
			
		} else {
			coexistPkgs = null;
		}
		
		Logger.debug("LockerLuckyDrawerV3", "mCoexistPkgs:" + coexistPkgs);
		
		return coexistPkgs;

	}
	
	public static String[] getCoexistPkgs() {
		return coexistPkgs;
	}
	
}
