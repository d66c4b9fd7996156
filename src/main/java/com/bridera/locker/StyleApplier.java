/*
 * Declares a single callback that reads styling values from a TypedArray.
 */
package com.bridera.locker;

import android.content.res.TypedArray;
import android.view.View;

public interface StyleApplier<T extends View> {
    void applyStyle(TypedArray typedArray);

}
