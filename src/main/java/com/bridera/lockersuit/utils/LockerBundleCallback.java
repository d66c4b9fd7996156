package com.bridera.lockersuit.utils;

import android.os.Bundle;
import android.os.RemoteException;

import com.bridera.locker.LockerCallback;

/**
 * A callback binder handed with a command; the handler's answer arrives in onResult.
 */
public abstract class LockerBundleCallback extends LockerCallback.Stub {

	/**
	 * Binder entry point: the handler's answer is passed straight on to onResult, unchanged.
	 */
	@Override
	public void notifyResult(Bundle bundle) throws RemoteException {
		onResult(bundle);
	}

	/**
	 * A RemoteException thrown here propagates out of notifyResult.
	 */
	public abstract void onResult(Bundle data) throws RemoteException;
}
