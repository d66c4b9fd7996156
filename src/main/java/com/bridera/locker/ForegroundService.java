package com.bridera.locker;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bridera.lockerexternal.component.AdUnit;

/**
 * Binder interface of the foreground service: 1 registerCallback, 2 display, 3 start, 4 stop,
 * 5 sendCommand. sendCommand fills the caller's out bundle from the reply.
 */
public interface ForegroundService extends IInterface {
    void registerCallback(IBinder bgBinder) throws RemoteException;

    void display(AdUnit unit) throws RemoteException;

    void start(Intent intent) throws RemoteException;

    void stop() throws RemoteException;

    void sendCommand(int cmdId, Bundle inBundle, Bundle outBundle, IBinder callBack) throws RemoteException;

    abstract class Stub extends Binder implements ForegroundService {
        /**
         * Both sides must use this descriptor; enforceInterface rejects calls written with another
         * token.
         */
        private static final String DESCRIPTOR = "com.bridera.aidl.ForegroundService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ForegroundService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder of this process gives the service itself with no parceling; any other
            // binder gets a Proxy.
            if (local instanceof ForegroundService) {
                return (ForegroundService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is answered with the descriptor, as binder's interface queries
            // expect.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1 to 5 go to Binder's own handling.
            if (code < 1 || code > 5) {
                return super.onTransact(code, data, reply, flags);
            }
            // Checked before any argument is read, so a call written for another interface fails
            // here.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case 1:
                    registerCallback(data.readStrongBinder());
                    break;
                case 2:
                    // A leading int of 0 stands for null; otherwise the object follows, as
                    // writeOptional writes it.
                    display(data.readInt() != 0 ? AdUnit.CREATOR.createFromParcel(data) : null);
                    break;
                case 3:
                    start(data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null);
                    break;
                case 4:
                    stop();
                    break;
                default:
                    // Read in the order the Proxy writes: cmdId, the flagged bundle, then the
                    // callback binder.
                    int cmdId = data.readInt();
                    Bundle inBundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    // The handler fills a fresh bundle, which is written back even when left
                    // empty.
                    Bundle outBundle = new Bundle();
                    sendCommand(cmdId, inBundle, outBundle, data.readStrongBinder());
                    // Exception status first, then the bundle, the order in which call reads them.
                    reply.writeNoException();
                    outBundle.writeToParcel(reply, 0);
                    return true;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ForegroundService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallback(IBinder bgBinder) throws RemoteException {
                Parcel data = obtain();
                data.writeStrongBinder(bgBinder);
                // Codes here must match the cases of onTransact.
                call(1, data, null);
            }

            @Override
            public void display(AdUnit unit) throws RemoteException {
                Parcel data = obtain();
                writeOptional(data, unit);
                call(2, data, null);
            }

            @Override
            public void start(Intent intent) throws RemoteException {
                Parcel data = obtain();
                writeOptional(data, intent);
                call(3, data, null);
            }

            @Override
            public void stop() throws RemoteException {
                // stop sends nothing but the interface token.
                call(4, obtain(), null);
            }

            @Override
            public void sendCommand(int cmdId, Bundle inBundle, Bundle outBundle, IBinder callBack) throws RemoteException {
                Parcel data = obtain();
                data.writeInt(cmdId);
                writeOptional(data, inBundle);
                data.writeStrongBinder(callBack);
                call(5, data, outBundle);
            }

            private static Parcel obtain() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private static void writeOptional(Parcel data, android.os.Parcelable value) {
                if (value != null) {
                    data.writeInt(1);
                    value.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }

            /**
             * Recycles both parcels even when transact throws; the reply fills outBundle when one
             * is given.
             */
            private void call(int code, Parcel data, Bundle outBundle) throws RemoteException {
                Parcel result = Parcel.obtain();
                try {
                    // Flag 0 makes the call wait for the reply.
                    remote.transact(code, data, result, 0);
                    // Rethrows an exception written by the other side before anything else is
                    // read.
                    result.readException();
                    if (outBundle != null) {
                        // The caller's own outBundle is filled, so results come back through it
                        // rather than a return value.
                        outBundle.readFromParcel(result);
                    }
                } finally {
                    result.recycle();
                    data.recycle();
                }
            }
        }
    }
}
