/*
 * Tagged record of a type, an enabled flag, a retry count and a timeout. writeTo skips tags 2 and
 * 3 when their values are zero, and readFrom reads those two with the required flag false, so
 * records written without them still read back.
 */
package com.bridera.locker;

public final class CommandInfo extends JceStruct {
    public int type = 0;
    public boolean enabled = true;
    public int retryCount = 0;
    public int timeout = 0;

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(type, 0);
        os.write(enabled, 1);
        if (retryCount != 0) {
            os.write(retryCount, 2);
        }
        if (timeout != 0) {
            os.write(timeout, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        type = is.read(type, 0, true);
        enabled = is.read(enabled, 1, true);
        retryCount = is.read(retryCount, 2, false);
        timeout = is.read(timeout, 3, false);
    }
}
