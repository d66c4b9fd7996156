package com.bridera.lockersuit.utils;

import com.bridera.locker.BuildUtils;

/**
 * The name part of the code reads the platform version under; every method is BuildUtils'.
 */
public class SdkVersion extends BuildUtils {
}
