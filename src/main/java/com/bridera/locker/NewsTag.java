/*
 * Interface with no members.
 */
package com.bridera.locker;

public interface NewsTag {
}
