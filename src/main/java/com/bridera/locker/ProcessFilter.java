/*
 * Single-method contract for deciding whether a given process passes a filter.
 */
package com.bridera.locker;

import com.bridera.lockersuit.process.model.ProcessInfo;

public interface ProcessFilter {

   public boolean accept(ProcessInfo processInfo);
}
