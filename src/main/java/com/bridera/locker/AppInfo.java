/*
 * Serializable record of a name, a value and two integers, written by writeTo under tags 0 to 3
 * and read back by readFrom from the same tags, with all four marked required.
 */
package com.bridera.locker;

public final class AppInfo extends JceStruct {
    public String name = "";
    public String value = "";
    public int kind = 0;
    public int level = 0;

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(name, 0);
        os.write(value, 1);
        os.write(kind, 2);
        os.write(level, 3);
    }

    @Override
    public void readFrom(JceInputStream is) {
        name = is.readString(0, true);
        value = is.readString(1, true);
        kind = is.read(kind, 2, true);
        level = is.read(level, 3, true);
    }
}
