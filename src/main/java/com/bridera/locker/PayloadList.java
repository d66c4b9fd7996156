/*
 * Tagged list of ItemData entries at tag 0, with a flags value that is written only when non-zero
 * and read as optional.
 */
package com.bridera.locker;

import java.util.ArrayList;

public final class PayloadList extends JceStruct {
    public ArrayList<ItemData> items = null;
    public int flags = 0;

    /**
     * Holds one sample ItemData and is passed to the reader as the template for the list at tag 0;
     * the decoded result is cast back to ArrayList.
     */
    static ArrayList<ItemData> defaultItems = new ArrayList<ItemData>();

    static {
        ItemData entry = new ItemData();
        defaultItems.add(entry);
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(items, 0);
        if (flags != 0) {
            os.write(flags, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        items = (ArrayList<ItemData>) is.read((Object) defaultItems, 0, true);
        flags = is.read(flags, 1, false);
    }
}
