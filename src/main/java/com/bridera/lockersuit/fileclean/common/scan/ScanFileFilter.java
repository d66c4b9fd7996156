package com.bridera.lockersuit.fileclean.common.scan;

import android.text.TextUtils;

import com.bridera.locker.ScanResultSink;
import com.bridera.lockersuit.fileclean.model.BasePathEntity;
import com.bridera.lockersuit.fileclean.model.PackageEntity;
import com.bridera.lockersuit.fileclean.model.ScannedFile;

import java.util.List;

public class ScanFileFilter {

    /**
     * A file passes its rule when its name matches the rule's file filter (k, when set) and it is
     * older than the rule's cache days (f, when set).
     */
    public static boolean isFilePass(BasePathEntity rule, ScannedFile file, String dir) {
        if (!TextUtils.isEmpty(rule.columnK) && !PathPatternMatcher.isMatch(rule.columnK, file.path)) {
            return false;
        }
        // dateModified is in seconds and days round down, so a file 47 hours old is 1 day old. A
        // file dated in the future has a negative age and passes only when no cache days are set.
        long ageDays = (System.currentTimeMillis() / 1000 - file.dateModified) / 86400;
        return rule.columnF <= 0 || ageDays >= rule.columnF;
    }

    /**
     * Adds the file to the result whose advice is the rule's importance (3 counts as 2), and its
     * size to pathSize when sizes are gathered.
     */
    public static void appendFileClean(boolean quickScan, PackageEntity pkg, ScanResultSink.ScanResult[] results,
                                       BasePathEntity rule, ScannedFile file, boolean recordAll,
                                       List<ScanResultSink.PathSize> pathSize) {
        // Importance 3 is filed under advice 2. The file goes into every result with that advice,
        // and into none if none has it.
        int advice = Math.min(rule.ownType, 2);
        for (ScanResultSink.ScanResult result : results) {
            if (result.advice == advice) {
                result.fileIds.add(file.id);
                result.fileSizes.add(file.size);
                result.paths.add(file.path);
                result.totalSize += file.size;
            }
        }
        // There is one entry per file with count 1, added even when no result took the file.
        if (pathSize != null) {
            ScanResultSink.PathSize size = new ScanResultSink.PathSize();
            size.size = file.size;
            size.count = 1;
            pathSize.add(size);
        }
    }
}
