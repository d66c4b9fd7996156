/*
 * Binder contract for a background service that the app starts with a command, an optional Bundle
 * and a reporter binder, and stops with no arguments. Stub is the service-side base: its
 * onTransact reads each transaction and calls the matching abstract method. asInterface gives a
 * caller the Stub itself when it lives in the same process, and otherwise a Proxy that writes each
 * call into a Parcel. Proxy.start and Stub.onTransact must write and read fields in the same
 * order: token, command, bundle-present flag, bundle, binder, and on return an exception header,
 * flag and bundle.
 */
package com.bridera.locker;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with two transactions: code 1 is start, and code 2 is stop.
 */
public interface IBackgroundService extends IInterface {
    void stop() throws RemoteException;

    /**
     * The reply Bundle is an out-parameter: the implementation fills it, Stub writes it back into
     * the reply Parcel, and Proxy reads it into the caller's Bundle.
     */
    void start(int command, Bundle bundle, Bundle reply, IBinder reporter) throws RemoteException;

    /**
     * The name the foreground side uses for Stub.
     */
    abstract class IBackgroundServiceStub extends Stub {
    }

    abstract class Stub extends Binder implements IBackgroundService {
        public Stub() {
            // Registering the descriptor is what lets queryLocalInterface in asInterface find this
            // object and skip the Proxy for in-process callers.
            attachInterface(this, "com.bridera.aidl.IBackgroundService");
        }

        public static IBackgroundService asInterface(IBinder binder) {
            IBackgroundService service;
            if (binder == null) {
                service = null;
            } else {
                // A binder from another process returns null here, so the call goes through a
                // Proxy instead.
                IInterface local = binder.queryLocalInterface("com.bridera.aidl.IBackgroundService");
                service = local != null && local instanceof IBackgroundService ? (IBackgroundService) local : new Proxy(binder);
            }
            return service;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled;
            switch (code) {
                case 1: {
                    // Throws SecurityException when the caller's token does not match, so a Parcel
                    // built for another interface is rejected before anything is read.
                    data.enforceInterface("com.bridera.aidl.IBackgroundService");
                    int command = data.readInt();
                    // A 0 flag stands for a null Bundle, matching the 0 that Proxy writes in that
                    // case.
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    Bundle replyBundle = new Bundle();
                    // The binder is read after the Bundle because Proxy writes it last.
                    start(command, bundle, replyBundle, data.readStrongBinder());
                    reply.writeNoException();
                    if (replyBundle != null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the Bundle
                        // as a returned value.
                        replyBundle.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    handled = true;
                    break;
                }
                case 2:
                    data.enforceInterface("com.bridera.aidl.IBackgroundService");
                    stop();
                    reply.writeNoException();
                    handled = true;
                    break;
                case 1598968902:
                    // interface descriptor query
                    reply.writeString("com.bridera.aidl.IBackgroundService");
                    handled = true;
                    break;
                default:
                    // Other codes go to Binder, which handles the standard system transactions and
                    // returns false for unknown ones.
                    handled = super.onTransact(code, data, reply, flags);
                    break;
            }
            return handled;
        }

        private static class Proxy implements IBackgroundService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void start(int command, Bundle bundle, Bundle reply, IBinder reporter) throws RemoteException {
                // Both Parcels come from the shared pool and are returned to it in the finally
                // block, even if transact throws.
                Parcel data = Parcel.obtain();
                Parcel result = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bridera.aidl.IBackgroundService");
                    data.writeInt(command);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(reporter);
                    // Flags 0 make this a blocking two-way call that returns only after the
                    // service's onTransact finishes.
                    remote.transact(1, data, result, 0);
                    // Rethrows on this side any exception that the service recorded with
                    // writeNoException's counterpart.
                    result.readException();
                    if (result.readInt() != 0) {
                        reply.readFromParcel(result);
                    }
                } finally {
                    result.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel result = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bridera.aidl.IBackgroundService");
                    remote.transact(2, data, result, 0);
                    result.readException();
                } finally {
                    result.recycle();
                    data.recycle();
                }
            }
        }
    }
}
