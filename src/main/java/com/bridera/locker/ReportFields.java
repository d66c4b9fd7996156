/*
 * Builds and escapes the pipe-separated field list attached to report records, and maps field
 * indexes to the data1–data10 storage columns. buildParams fills a fixed 23-slot array and
 * appendParams overwrites its tail from index 13. Callers escape each slot and join the slots with
 * "|".
 */
package com.bridera.locker;

import android.content.ContentValues;
import android.os.Build;
import android.text.TextUtils;

public class ReportFields {

    /**
     * Slots 2, 4, 5 and 6 hold escaped device values, slot 7 the current time in milliseconds and
     * slot 9 productInfo, which callers escape on join. Slot 10 falls back to "0" when the package
     * name is null or blank, slot 11 only when it is null. Slot 3 and slots 12–22 start empty.
     */
    public static String[] buildParams(String productInfo, String currentPackageName, String hostPackageName) {
        String[] ids = new String[23];
        ids[0] = "0";
        ids[1] = "1";
        ids[2] = escape(Build.FINGERPRINT);
        ids[3] = "";
        ids[4] = escape(Build.BRAND);
        ids[5] = escape(Build.MODEL);
        ids[6] = escape(Build.VERSION.SDK);
        ids[7] = "" + System.currentTimeMillis();
        ids[8] = "-1";
        ids[9] = productInfo;
        if (currentPackageName != null && currentPackageName.trim().length() != 0) {
            ids[10] = currentPackageName;
        } else {
            ids[10] = "0";
        }
        if (hostPackageName == null) {
            ids[11] = "0";
        } else {
            ids[11] = hostPackageName;
        }
        ids[12] = "";
        ids[13] = "";
        ids[14] = "";
        ids[15] = "";
        ids[16] = "";
        ids[17] = "";
        ids[18] = "";
        ids[19] = "";
        ids[20] = "";
        ids[21] = "";
        ids[22] = "";
        return ids;
    }

    private static String replaceIfNotBlank(String from, String to, String value) {
        if (!isBlank(value)) {
            return value.replace(from, to);
        }
        return value;
    }

    /**
     * Blank means null, or empty after trim, which strips whitespace and control characters.
     */
    private static boolean isBlank(String value) {
        if (value != null && value.trim().length() != 0) {
            return false;
        }
        return true;
    }


    /**
     * Replaces ";" with "%3B", "|" with "%7C" and newline with "%0A", so a value cannot split the
     * joined field list. Null becomes "", and a blank value such as a lone newline is returned
     * unchanged.
     */
    public static String escape(String value) {
        if (value == null) {
            return "";
        }
        String value2 = replaceIfNotBlank(";", "%3B", value);

        String value3 = replaceIfNotBlank("|", "%7C", value2);

        return replaceIfNotBlank("\n", "%0A", value3);
    }

    /**
     * Copies paramz into slots 13 onward only when params has 23 slots and paramz is non-null;
     * otherwise params is returned untouched. Example: {"a","b"} fills slots 13 and 14. At most
     * ten values fit; an eleventh would reach index 23 and throw ArrayIndexOutOfBoundsException.
     */
    public static String[] appendParams(String[] params, String[] paramz) {
        if (params != null && params.length == 23 && paramz != null) {
            int i = 13;

            for (String param : paramz) {
                params[i] = param;
                i++;
            }
        }
        return params;
    }

    /**
     * True when extra is non-empty or any of data1–data10 is non-empty. A row with none of these
     * counts as empty.
     */
    public static boolean hasData(ContentValues contentValues) {
        boolean hasData = true;
        if (TextUtils.isEmpty(contentValues.getAsString("extra"))) {
            hasData = false;
            for (int i = 0; i < 10; i++) {
                if (!TextUtils.isEmpty(contentValues.getAsString(ReportFields.columnName(i)))) {
                    hasData = true;
                    break;
                }
            }
        }
        return hasData;
    }

    /**
     * Index 0–9 gives "data1"–"data10"; any other index gives null.
     */
    public static String columnName(int index) {
        String ret;

        switch (index) {
            case 0:
                ret = "data1";
                break;
            case 1:
                ret = "data2";
                break;
            case 2:
                ret = "data3";
                break;
            case 3:
                ret = "data4";
                break;
            case 4:
                ret = "data5";
                break;
            case 5:
                ret = "data6";
                break;
            case 6:
                ret = "data7";
                break;
            case 7:
                ret = "data8";
                break;
            case 8:
                ret = "data9";
                break;
            case 9:
                ret = "data10";
                break;
            default:
                ret = null;
        }
        return ret;
    }
}
