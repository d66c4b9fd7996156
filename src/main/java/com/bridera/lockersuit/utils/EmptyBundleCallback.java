/*
 * A LockerBundleCallback whose onResult ignores the bundle, for callers that need no reply.
 */
package com.bridera.lockersuit.utils;

import android.os.Bundle;
import android.os.RemoteException;

public class EmptyBundleCallback extends LockerBundleCallback {

	@Override
	public void onResult(Bundle bundle) throws RemoteException {

	}

}
