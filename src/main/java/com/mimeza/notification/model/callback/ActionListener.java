package com.mimeza.notification.model.callback;

/**
 * It is used to listener action happened on push notification.
 */
public interface ActionListener {

    /**
     * It will be called on every action happened.
     */
    void onAction(String actionId, String actionLabel, String actionName, String actionValue, boolean isCritical);
}
