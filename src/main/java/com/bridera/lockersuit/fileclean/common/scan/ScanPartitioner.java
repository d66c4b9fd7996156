package com.bridera.lockersuit.fileclean.common.scan;

import com.bridera.lockersuit.fileclean.dao.FileCleanDao;
import com.bridera.lockersuit.fileclean.model.PackageEntity;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class ScanPartitioner {

    /**
     * Splits the packages of the local tables into count lists (some may be empty), naming each
     * package by its installed name, or by its hash when it is not installed.
     */
    public static List<List<PackageEntity>> partition(int count) {
        List<List<PackageEntity>> parts = new ArrayList<List<PackageEntity>>();
        // count must be at least 1. With 0 and any package, the modulo below throws.
        for (int i = 0; i < count; i++) {
            parts.add(new ArrayList<PackageEntity>());
        }
        List<PackageEntity> packages = FileCleanDao.getInstance().getPackageList();
        for (int i = 0; i < packages.size(); i++) {
            PackageEntity pkg = packages.get(i);
            String realName = DataTransUtil.realPackageMap.get(pkg.hexPackage);
            pkg.groupName = realName != null ? realName : pkg.hexPackage;
            pkg.groupTitle = pkg.columnG != null ? new String(pkg.columnG, Charset.forName("UTF-8")) : pkg.groupName;
            // Packages are dealt round robin: with 5 packages and count 2, the parts get 0, 2, 4
            // and 1, 3.
            parts.get(i % count).add(pkg);
        }
        return parts;
    }
}
