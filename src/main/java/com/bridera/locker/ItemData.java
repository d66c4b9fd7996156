/*
 * Tagged record around a byte payload. Id, data and length under tags 0 to 2 are always written
 * and required on read, while kind, version and state are written only when non-zero and read as
 * optional.
 */
package com.bridera.locker;

public final class ItemData extends JceStruct {
    public int id = 0;
    public byte[] data = null;
    public int length = 0;
    public int kind = 0;
    public int version = 0;
    public int state = 0;

    /**
     * One-byte array passed to the reader as the template for the byte-array field at tag 1.
     */
    static byte[] defaultBytes = new byte[1];

    static {
        defaultBytes[0] = 0;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(id, 0);
        os.write(data, 1);
        os.write(length, 2);
        if (kind != 0) {
            os.write(kind, 3);
        }
        if (version != 0) {
            os.write(version, 4);
        }
        if (state != 0) {
            os.write(state, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        id = is.read(id, 0, true);
        data = is.read(defaultBytes, 1, true);
        length = is.read(length, 2, true);
        kind = is.read(kind, 3, false);
        version = is.read(version, 4, false);
        state = is.read(state, 5, false);
    }
}
