package com.bridera.lockersuit.fileclean.model;

/**
 * One row of t5: a file found by a scan task (t4), with its media store id in fileId.
 */
public class ResultFileEntity {
    public long id;
    /**
     * Id of the t4 task row this file was found by.
     */
    public long taskId;
    public long fileId;
    public long type;
}
