/*
 * Tagged response with a required message at tag 0 and optional nested parts: a CommandInfo
 * header, two AppInfo records and a list of RecordItem entries. writeTo leaves out each null part,
 * and readFrom reads those tags as optional.
 */
package com.bridera.locker;

import java.util.ArrayList;

public final class ResponseData extends JceStruct {
    public String message = "";
    public CommandInfo header = null;
    public AppInfo primary = null;
    public AppInfo secondary = null;
    public ArrayList<RecordItem> entries = null;

    /**
     * Shared static instances passed to the reader as templates for the nested records and the
     * list, which holds one RecordItem as its sample element; each decoded value is cast to its
     * field type.
     */
    static CommandInfo defaultHeader = new CommandInfo();
    static AppInfo defaultPrimary = new AppInfo();
    static AppInfo defaultSecondary = new AppInfo();
    static ArrayList<RecordItem> defaultEntries = new ArrayList<RecordItem>();

    static {
        RecordItem entry = new RecordItem();
        defaultEntries.add(entry);
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(message, 0);
        if (header != null) {
            os.write(header, 1);
        }
        if (primary != null) {
            os.write(primary, 2);
        }
        if (secondary != null) {
            os.write(secondary, 3);
        }
        if (entries != null) {
            os.write(entries, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        message = is.readString(0, true);
        header = (CommandInfo) is.read(defaultHeader, 1, false);
        primary = (AppInfo) is.read(defaultPrimary, 2, false);
        secondary = (AppInfo) is.read(defaultSecondary, 3, false);
        entries = (ArrayList<RecordItem>) is.read((Object) defaultEntries, 4, false);
    }
}
