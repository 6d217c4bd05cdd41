/*
 * Lazily created singleton that asks NotificationManagerCompat, built for the object
 * AndroidUtils.getApplication returns, whether this app may post notifications.
 */
package com.mimeza.notification.helper;

import android.support.v4.app.NotificationManagerCompat;

import com.ralnofen.common.helper.common.AndroidUtils;

/**
 * The system's notification setting for this app.
 */
public class NotificationSettings {

    private static NotificationSettings instance;

    private NotificationSettings() {
    }

    /**
     * Synchronized so concurrent first calls create one instance; it holds no state, so each
     * areNotificationsEnabled call reads the setting afresh.
     */
    public static synchronized NotificationSettings getInstance() {
        if (instance == null) {
            instance = new NotificationSettings();
        }
        return instance;
    }

    /**
     * False when the user turned this app's notifications off in the system settings.
     */
    public boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(AndroidUtils.getApplication()).areNotificationsEnabled();
    }
}
