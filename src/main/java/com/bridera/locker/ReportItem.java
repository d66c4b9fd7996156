package com.bridera.locker;

/**
 * One entry of a send: the report id, its count, its time in seconds and the '|'-joined fields.
 */
public class ReportItem {
    int reportId;
    /**
     * Kept as text and written into the send body as it is.
     */
    String count;
    int time;
    public String extra;

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
