/*
 * Lets callers name report ids to leave out of sending.
 */
package com.bridera.locker;

public interface ReportFilter {
    boolean isExcluded(int reportId);
}
