/*
 * Binder interface that delivers posted and removed status-bar notifications across processes, in
 * the stub and proxy shape of AIDL. The proxy writes the interface token, a presence flag and the
 * parcelled notification, then transacts code 1 for posted or code 2 for removed. The stub's
 * onTransact checks the token, rebuilds the notification (null when the flag is 0) and calls the
 * matching method on the implementer.
 */
package com.bridera.locker;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;

public interface NotificationCallback extends IInterface {

	public abstract void onNotificationPosted(StatusBarNotification sbn)
			throws RemoteException;

	public abstract void onNotificationRemoved(StatusBarNotification sbn)
			throws RemoteException;

	/**
	 * Subclassed in the receiving process to implement both callbacks. The constructor registers
	 * this object under the descriptor so that lookups in the same process find it.
	 */
	abstract static class Stub extends Binder implements NotificationCallback {
		public Stub() {
			attachInterface(this,
					"com.bridera.pluginmaster.notify.INotificationPluginClientService");
		}

		/**
		 * Returns the local object when the binder lives in this process, so calls skip
		 * marshalling. Otherwise the binder is wrapped in a proxy. A null binder gives null.
		 */
		public static NotificationCallback asInterface(IBinder obj) {
			if (obj == null) {
               return null;
           }
   
           IInterface iin = obj.queryLocalInterface("com.bridera.pluginmaster.notify.INotificationPluginClientService");
   
           if (iin != null && iin instanceof NotificationCallback) {
               return (NotificationCallback) iin;
           } else {
               return new Proxy2(obj);
		}
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			boolean result;
			StatusBarNotification sbn;
			switch (code) {
				case 1:
					data.enforceInterface(
							"com.bridera.pluginmaster.notify.INotificationPluginClientService");
					sbn = null;
					// The presence flag comes from the proxy, and 0 means a null notification was
					// sent.
					if (data.readInt() != 0) {
						sbn = StatusBarNotification.CREATOR
								.createFromParcel(data);
					}
					onNotificationPosted(sbn);
					// Writes an empty exception header so that the proxy's readException returns
					// normally.
					reply.writeNoException();
					result = true;
					break;
				case 2:
					data.enforceInterface(
							"com.bridera.pluginmaster.notify.INotificationPluginClientService");
					sbn = null;
					if (data.readInt() != 0) {
						sbn = StatusBarNotification.CREATOR
								.createFromParcel(data);
					}
					onNotificationRemoved(sbn);
					reply.writeNoException();
					result = true;
					break;
				// Answers the descriptor query used to identify the interface.
				case INTERFACE_TRANSACTION:
					reply.writeString("com.bridera.pluginmaster.notify.INotificationPluginClientService");
					result = true;
					break;
				default:
					// Unknown codes are handed to Binder's default handling.
					result = super.onTransact(code, data, reply, flags);
			}
			return result;
		}

		/**
		 * Client side for binders from another process. It keeps the remote reference and returns
		 * it from asBinder.
		 */
		private static class Proxy2 implements NotificationCallback {
			private IBinder remote;

			Proxy2(IBinder obj) {
				this.remote = obj;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public void onNotificationPosted(StatusBarNotification sbn)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					// The token, the flag and the body must be written in the order onTransact
					// reads them.
					data.writeInterfaceToken("com.bridera.pluginmaster.notify.INotificationPluginClientService");
					if (sbn != null) {
						data.writeInt(1);
						sbn.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					// Flags of 0 make this a blocking call. readException rethrows an exception
					// reported by the receiving side.
					this.remote.transact(1, data, reply, 0);
					reply.readException();
				} finally {
					// The parcels go back to the pool even when transact throws.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onNotificationRemoved(StatusBarNotification sbn)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.bridera.pluginmaster.notify.INotificationPluginClientService");
					if (sbn != null) {
						data.writeInt(1);
						sbn.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					this.remote.transact(2, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
