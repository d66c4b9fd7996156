/*
 * Adds cheap early rejections before the parent's checks: pid 0, an empty package name, and
 * packages that PackageFilter lists as default or filtered.
 */
package com.bridera.locker;

import android.text.TextUtils;

import com.bridera.lockersuit.process.model.ProcessInfo;
import com.bridera.lockersuit.utils.PackageFilter;

public class SafeProcessFilter extends ProcessFilterImpl {

    @Override
    public boolean accept(ProcessInfo pi) {
        boolean result = true;

        if (pi.pid == 0 ||
                TextUtils.isEmpty(pi.packageName) ||
                PackageFilter.isDefaultPackage(pi.packageName) ||
                PackageFilter.isFilteredPackage(pi.packageName)) {
            result = false;
        }

        // The parent's lookups and logging run only for processes that passed the early checks.
        if (result) {
            result &= super.accept(pi);
        }
        return result;
    }

}
