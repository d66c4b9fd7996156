package com.bridera.lockersuit.ui.component;

import android.view.View;

import com.bridera.lockersuit.GlobalConfig;

/**
 * Makes the locker's components by type. Type 2, the weather page's ad card, is the only one asked
 * for, so it is the only one made.
 */
public class ComponentFactory {

    /**
     * Hears a component go: dismissed for now, or closed by the user.
     */
    public interface Listener {
        void onDismiss();

        void onClose();
    }

    public static View createView(int type, Listener listener) {
        // type is not read; each call makes a new AdCardView on GlobalConfig's context.
        return new AdCardView(GlobalConfig.getContext(), listener);
    }
}
