package com.bridera.lockersuit.fileclean.model;

/**
 * One path rule of t1, with the letters of its columns (see MSDataBase): c path type, e clean op,
 * f cache days, g type1, h type2, i open type, j importance (ownType), k file filter, l the hashed
 * base path (hexBasePath) and m the sub path (path).
 */
public class BasePathEntity {
    public long id;
    public long pathId;
    public int columnC;
    public String hexBasePath;
    public String path;
    public boolean columnDFlag;
    public int columnE;
    /**
     * Zero or less means no age limit in isFilePass.
     */
    public int columnF;
    public String columnK;
    public int columnG;
    public int columnH;
    public int columnI;
    /**
     * appendFileClean files importance 3 and above under advice 2.
     */
    public int ownType;
}
