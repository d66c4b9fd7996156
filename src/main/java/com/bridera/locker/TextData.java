/*
 * Single-string tagged record whose text field is where GuidManager takes a fetched GUID from.
 */
package com.bridera.locker;

public final class TextData extends JceStruct {
    public String text = "";

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(text, 0);
    }

    @Override
    public void readFrom(JceInputStream is) {
        text = is.readString(0, true);
    }
}
