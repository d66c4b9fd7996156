package com.bridera.lockersuit.fileclean.model;

/**
 * One row of the media store's files table, as the scan and clean steps read it.
 */
public class ScannedFile {
    public long id;
    public String path;
    public String name;
    public long size;
    /**
     * Seconds since the epoch, as isFilePass compares it.
     */
    public long dateModified;
    public long parentId;
}
