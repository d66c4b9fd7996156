/*
 * Keeps one shared, newest-first list of AdRecord entries and a separate newest-first list of
 * string ids, each guarded by its own lock object so that record calls and id calls never wait on
 * each other. getInstance creates the single instance on first use. getRecords and getIds return
 * the backing lists themselves rather than copies.
 */
package com.bridera.lockersuit.visualad;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdRecordCache{
    private final static String TAG = AdRecordCache.class.getSimpleName();
    private static AdRecordCache instance;
    private List<AdRecord> records;
    private List<String> ids;
    private Object recordLock = new Object();
    private Object idLock = new Object();

    private AdRecordCache() {
        records = new ArrayList<AdRecord>();
        ids = new ArrayList<String>();
    }

    public static AdRecordCache getInstance() {
        if (instance == null) {
            instance = new AdRecordCache();
        }
        return instance;
    }


    public List<AdRecord> getRecords() {
        synchronized (recordLock){
            return records;
        }
    }

    public void addRecord(AdRecord record) {
        synchronized (recordLock){

            // Inserting at index 0 keeps the most recently added record at the front.
            records.add(0, record);
        }
    }

    public void removeRecord(AdRecord record) {
        synchronized (recordLock){
            // Walks the whole list and drops every record for which isSameAs matches, not just the
            // first; removing through the iterator avoids a ConcurrentModificationException.
            Iterator<AdRecord> iterator = records.iterator();
            while (iterator.hasNext()) {
                AdRecord res = iterator.next();
                if(res.isSameAs(record)) {
                    iterator.remove();
                }
            }
        }
    }

    public void addRecords(List<AdRecord> records) {
        synchronized (recordLock){

            // The batch goes in ahead of the existing records and keeps its own order, e.g.
            // existing [A] plus [B, C] gives [B, C, A].
            this.records.addAll(0, records);
        }
    }

    public void addId(String key) {
        synchronized (idLock){

            this.ids.add(0, key);
        }
    }

    public List<String> getIds() {
        synchronized (idLock){

            return ids;
        }
    }

    public void removeId(String id) {
        synchronized (idLock){

            // Every equal copy of the id is removed, so duplicates added through addId all go at
            // once.
            Iterator<String> iterator = ids.iterator();
            while(iterator.hasNext()) {
                String res = iterator.next();
                if(res.equals(id)) {
                    iterator.remove();
                }
            }
        }
    }

}
