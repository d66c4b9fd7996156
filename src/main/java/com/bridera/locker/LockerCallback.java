package com.bridera.locker;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which a command's handler answers its caller; code 1 is notifyResult.
 */
public interface LockerCallback extends IInterface {
    void notifyResult(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements LockerCallback {
        /**
         * Caller and callee must share this descriptor; enforceInterface checks it on every
         * notifyResult.
         */
        private static final String DESCRIPTOR = "com.bridera.aidl.LockerCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the callback itself, any other binder a Proxy.
         */
        public static LockerCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof LockerCallback) {
                return (LockerCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // The token is checked before the bundle is read.
                    data.enforceInterface(DESCRIPTOR);
                    // A leading 0 stands for a null bundle, as the Proxy writes it.
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    notifyResult(bundle);
                    // An empty exception status lets the Proxy's readException pass.
                    reply.writeNoException();
                    return true;
                // Answers binder's interface query with the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Any other code goes to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements LockerCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void notifyResult(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel result = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 0 waits for the handler to finish; if transact throws, finally still
                    // recycles both parcels.
                    remote.transact(1, data, result, 0);
                    // Rethrows what the other side wrote.
                    result.readException();
                } finally {
                    result.recycle();
                    data.recycle();
                }
            }
        }
    }
}
