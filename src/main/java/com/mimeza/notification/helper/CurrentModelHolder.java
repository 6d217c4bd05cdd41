package com.mimeza.notification.helper;

import com.mimeza.notification.model.callback.NavigationListener;

/**
 * Static holder for a single shared listener instance
 */
public class CurrentModelHolder {

    private static NavigationListener model;

    /**
     * Returns null until setModel is called; each set replaces the single shared listener.
     */
    public static NavigationListener getModel() {
        return model;
    }

    public static void setModel(NavigationListener model) {
        CurrentModelHolder.model = model;
    }
}
