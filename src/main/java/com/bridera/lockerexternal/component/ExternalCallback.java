/*
 * Marker type with no methods that hosts hand to RootRequestInterface.setCallback.
 */
package com.bridera.lockerexternal.component;

public interface ExternalCallback {
}
