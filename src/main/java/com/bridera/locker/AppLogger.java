package com.bridera.locker;

/**
 * The name part of the code logs under; every method is AppLog's.
 */
public class AppLogger extends AppLog {
}
