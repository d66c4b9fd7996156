package com.bridera.lockersuit.fileclean.model;

/**
 * One package of t2. groupName (the package name when installed, else its hash) and groupTitle
 * (the app name) are filled when the packages are handed to the scan tasks.
 */
public class PackageEntity {
    public long id;
    public long packageId;
    public String hexPackage;
    /**
     * This is the app name as UTF-8 bytes. When it is null, groupTitle falls back to groupName.
     */
    public byte[] columnG;
    public int columnD;
    public int columnE;
    public boolean realPackage;
    public String groupName;
    public String groupTitle;
}
