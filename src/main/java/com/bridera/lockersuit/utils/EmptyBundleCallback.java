package com.bridera.lockersuit.utils;

import android.os.Bundle;
import android.os.RemoteException;

import com.bridera.locker.LockerCallback;

/**
 * Does nothing with the result, for callers that need a non-null callback.
 */
public class EmptyBundleCallback extends LockerCallback.Stub {

	@Override
	public void notifyResult(Bundle bundle) throws RemoteException {

	}

}
