package com.bridera.lockersuit.fileclean.common.scan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Paths of rules with the regex type: each segment of the sub path may be a regular expression on
 * a folder or file name, matched case-blind.
 */
public class PathPatternMatcher {

    /**
     * The existing folders that the pattern path names.
     */
    public static List<String> findMatchedPaths(String pattern) {
        // Starting from the empty path makes the first segment resolve from the root, so
        // "sdcard/tmp.*" is looked up as "/sdcard/tmp.*". An empty pattern returns just the empty
        // path.
        List<String> matched = new ArrayList<String>();
        matched.add("");
        for (String segment : pattern.split(File.separator)) {
            if (segment.length() == 0) {
                continue;
            }
            List<String> next = new ArrayList<String>();
            for (String dir : matched) {
                File exact = new File(dir + File.separator + segment);
                // A folder named exactly like the segment wins, and the segment is then not tried
                // as a regex in that folder.
                if (exact.isDirectory()) {
                    next.add(exact.getPath());
                    continue;
                }
                // A folder that cannot be listed adds nothing, so the result can be empty.
                File[] children = new File(dir + File.separator).listFiles();
                if (children != null) {
                    for (File child : children) {
                        if (child.isDirectory() && isMatch(segment, child.getName())) {
                            next.add(child.getPath());
                        }
                    }
                }
            }
            matched = next;
        }
        return matched;
    }

    /**
     * Splits a file pattern into its folder pattern and its file name pattern; null when it has
     * no folder.
     */
    public static String[] splitFilePattern(String pattern) {
        // "cache/tmp/.*log" gives {"cache/tmp", ".*log"}, while "x" and "/x" (index 0) give null.
        int index = pattern.lastIndexOf(File.separator);
        if (index <= 0) {
            return null;
        }
        return new String[]{pattern.substring(0, index), pattern.substring(index + 1)};
    }

    /**
     * Whether the last segment of path matches the name pattern.
     */
    public static boolean isMatch(String pattern, String path) {
        String name = path.substring(path.lastIndexOf(File.separator) + 1);
        try {
            // matches() needs the whole name to match. An invalid regex gives false instead of
            // throwing.
            return Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(name).matches();
        } catch (Exception e) {
            return false;
        }
    }
}
