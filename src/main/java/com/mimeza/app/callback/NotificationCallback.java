package com.mimeza.app.callback;

import android.support.v4.app.NotificationCompat;

import com.mimeza.notification.model.entity.BaseModel;

/**
 * Callback for notification events: building the notification, its actions and its dismissal.
 */
public interface NotificationCallback {
    /**
     * Called with the model and a builder of type ab.c, so the notification can be adjusted before
     * it is shown.
     */
    void handleNotification(BaseModel baseModel, NotificationCompat.Builder builder);

    void handleNotificationDismiss(String notificationId);

    void handleNotificationAction(String actionName, int requestCode, BaseModel baseModel);
}
