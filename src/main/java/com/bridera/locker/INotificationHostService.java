/*
 * Defines a notification service that is called across processes over Binder. Stub turns incoming
 * transactions into calls on a local implementation, and Stub.Proxy turns the same calls into
 * transactions on a remote binder. Both sides share DESCRIPTOR and the TRANSACTION_ codes, and
 * each call's arguments are written and read in the same order on both sides. asInterface returns
 * the object itself when the binder lives in the same process and wraps it in a Proxy otherwise.
 */
package com.bridera.locker;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;

public interface INotificationHostService extends IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements INotificationHostService {
        /**
         * Written as the interface token on each Proxy call and checked by enforceInterface on
         * receipt; the peer must use exactly this string, or every call fails that check with a
         * SecurityException.
         */
        private static final String DESCRIPTOR = "com.bridera.pluginmaster.notify.INotificationHostServerService";

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it, so
            // callers of asInterface in the same process skip parceling altogether.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Cast an IBinder object into an INotificationHostService, generating
         * a proxy if needed.
         */
        public static INotificationHostService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder from another process yields null here, and so does a local object of
            // another interface; either way the code falls through to a Proxy.
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof INotificationHostService))) {
                return ((INotificationHostService) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answered without enforceInterface, so a client can ask which descriptor this
                // binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isEnabled: {
                    // Rejects a parcel whose leading token does not match DESCRIPTOR before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isEnabled();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false, and the Proxy reads any
                    // non-zero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getPackageName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getPackageName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_cancelNotificationWithTag: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    // Arguments are read in the order the Proxy writes them (package, tag, then
                    // id); changing the order on either side alone breaks this call.
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    int _arg2;
                    _arg2 = data.readInt();
                    this.cancelNotificationWithTag(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.cancelNotification(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearAll: {
                    data.enforceInterface(DESCRIPTOR);
                    this.clearAll();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getActiveNotifications: {
                    data.enforceInterface(DESCRIPTOR);
                    StatusBarNotification[] _result = this.getActiveNotifications();
                    reply.writeNoException();
                    // PARCELABLE_WRITE_RETURN_VALUE marks the array as a return value; a null
                    // array is written as length -1 and comes back as null from createTypedArray.
                    reply.writeTypedArray(_result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    NotificationCallback _arg0;
                    // The callback arrives as a strong binder and is wrapped by
                    // NotificationCallback.Stub.asInterface, so a callback from another process is
                    // reached through its own proxy.
                    _arg0 = NotificationCallback.Stub.asInterface((data.readStrongBinder()));
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCurrentTitle: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getCurrentTitle();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Codes not matched above go to Binder's default handling, which returns false for
            // codes it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order, so getCurrentTitle is
         * FIRST_CALL_TRANSACTION + 7; renumbering or inserting a code shifts the values a peer
         * built on this list expects.
         */
        static final int TRANSACTION_isEnabled = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getPackageName = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_cancelNotificationWithTag = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_cancelNotification = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_clearAll = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getActiveNotifications = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getCurrentTitle = (IBinder.FIRST_CALL_TRANSACTION + 7);

        /**
         * Proxy class for accessing the service binder
         */
        private static class Proxy implements INotificationHostService {
            Proxy(android.os.IBinder remote) {
                // mRemote is the binder passed to asInterface; every call is sent through it, and
                // asBinder hands it back.
                mRemote = remote;
            }

            private IBinder mRemote;

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean isEnabled() throws RemoteException {
                // Both parcels come from Parcel's pool and are recycled in finally, so they go
                // back even when transact or readException throws; each Proxy method follows this
                // pattern.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking call that returns only after the reply parcel
                    // is filled.
                    mRemote.transact(Stub.TRANSACTION_isEnabled, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote into the reply; on success it
                    // consumes the no-exception marker so the result read next lines up.
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getPackageName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPackageName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void cancelNotificationWithTag(String pkg, String tag, int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkg);
                    _data.writeString(tag);
                    _data.writeInt(id);
                    mRemote.transact(Stub.TRANSACTION_cancelNotificationWithTag, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelNotification(String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_cancelNotification, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_clearAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public android.service.notification.StatusBarNotification[] getActiveNotifications() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                android.service.notification.StatusBarNotification[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getActiveNotifications, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArray(StatusBarNotification.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerCallback(NotificationCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder instead of failing on the sending
                    // side.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getCurrentTitle() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentTitle, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Every method declares RemoteException because a Proxy call can fail when the transaction
     * fails or the remote process has died.
     */
    public boolean isEnabled() throws RemoteException;

    public String getPackageName() throws RemoteException;

    public void cancelNotificationWithTag(String pkg, String tag, int id) throws RemoteException;

    public void cancelNotification(String key) throws RemoteException;

    public void clearAll() throws RemoteException;

    public android.service.notification.StatusBarNotification[] getActiveNotifications()
            throws RemoteException;

    public void registerCallback(NotificationCallback callback) throws RemoteException;

    public String getCurrentTitle() throws RemoteException;
}
