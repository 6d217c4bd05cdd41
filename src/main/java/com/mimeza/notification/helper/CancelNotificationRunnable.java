/*
 * Runnable that records in the notification store that the notification with the given id was
 * shown as heads-up; showNotification posts it to the main thread.
 */
package com.mimeza.notification.helper;

import com.mimeza.notification.model.internal.sqlite.NotificationStore;

final class CancelNotificationRunnable implements Runnable {

    private final int notificationId;

    private CancelNotificationRunnable(int notificationId) {
        this.notificationId = notificationId;
    }

    public static Runnable create(int notificationId) {
        return new CancelNotificationRunnable(notificationId);
    }

    @Override
    public void run() {
        NotificationStore.getInstance().markShownAsHeadsup(notificationId);
    }
}
