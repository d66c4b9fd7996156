package com.bridera.lockersuit.utils;

import android.os.Bundle;
import android.os.RemoteException;

import com.bridera.locker.LockerCallback;

/**
 * A callback binder handed with a request; the answer arrives in onCallback.
 */
public abstract class BundleCallback extends LockerCallback.Stub {

	@Override
	public void notifyResult(Bundle bundle) throws RemoteException {
		// For a remote caller this runs on a binder thread, not the main thread.
		onCallback(bundle);
	}

	public abstract void onCallback(Bundle data) throws RemoteException;
}
