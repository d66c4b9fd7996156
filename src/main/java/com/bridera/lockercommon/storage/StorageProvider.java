package com.bridera.lockercommon.storage;

import android.content.Context;

/**
 * Builds the store classes (preference DAOs) through their (Context) constructor.
 */
public class StorageProvider {

	public static <T> T get(Context context, Class<T> daoClass) {
		try {
			// getConstructor finds only public constructors; a class without a public (Context)
			// constructor throws IllegalArgumentException here.
			return daoClass.getConstructor(Context.class).newInstance(context);
		} catch (Exception e) {
			throw new IllegalArgumentException("no store " + daoClass.getName(), e);
		}
	}
}
