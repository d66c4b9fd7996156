/*
 * Tagged record of an id, a byte payload and a type, all three required on read, plus an optional
 * label, enabled flag, key and IV bytes, priority, status and timestamp under tags 3 to 9. writeTo
 * skips a null label, null arrays and zero numbers, while the enabled flag at tag 4 is always
 * written but read as optional.
 */
package com.bridera.locker;

public final class RecordItem extends JceStruct {
    public int id = 0;
    public byte[] payload = null;
    public int type = 0;
    public String label = "";
    public boolean enabled = false;
    public byte[] keyData = null;
    public byte[] ivData = null;
    public int priority = 0;
    public int status = 0;
    public long timestamp = 0;

    /**
     * One-byte templates for the byte-array reads. defaultKey serves the payload at tag 1,
     * defaultData the keyData at tag 5 and defaultIv the ivData at tag 6, so the names do not line
     * up with the fields they serve.
     */
    static byte[] defaultKey = new byte[1];
    static byte[] defaultData = new byte[1];
    static byte[] defaultIv = new byte[1];

    static {
        defaultKey[0] = 0;
        defaultData[0] = 0;
        defaultIv[0] = 0;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(id, 0);
        os.write(payload, 1);
        os.write(type, 2);
        if (label != null) {
            os.write(label, 3);
        }
        os.write(enabled, 4);
        if (keyData != null) {
            os.write(keyData, 5);
        }
        if (ivData != null) {
            os.write(ivData, 6);
        }
        if (priority != 0) {
            os.write(priority, 7);
        }
        if (status != 0) {
            os.write(status, 8);
        }
        if (timestamp != 0) {
            os.write(timestamp, 9);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        id = is.read(id, 0, true);
        payload = is.read(defaultKey, 1, true);
        type = is.read(type, 2, true);
        label = is.readString(3, false);
        enabled = is.read(enabled, 4, false);
        keyData = is.read(defaultData, 5, false);
        ivData = is.read(defaultIv, 6, false);
        priority = is.read(priority, 7, false);
        status = is.read(status, 8, false);
        timestamp = is.read(timestamp, 9, false);
    }
}
