/*
 * A lazily created single instance that passes event ids and data arrays to
 * UserActionManager.reportWithData, with a constant category and the final flag set to true.
 */
package com.bridera.locker;

public class EventDispatcher {
    private static EventDispatcher instance;

    public static EventDispatcher getInstance() {
        if (null == instance) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public void dispatchEvent(int event_id, String[] data,
                              String extra_string_params, String extra_int_params) {
        UserActionManager.reportWithData(66, event_id, data,
                extra_string_params, extra_int_params, true);
    }

    public void dispatchEvent(int event_id, String[] data,
                              String extra_string_params) {
        // The three-argument form leaves the extra int parameters null.
        dispatchEvent(event_id, data, extra_string_params, null);
    }
}
