/*
 * Lists the three notification layouts: small, big text and big picture.
 */
package com.mimeza.notification.model.entity;

import java.io.Serializable;

public enum NotificationLayoutType implements Serializable {
    NOTIFICATION_TYPE_SMALL,
    NOTIFICATION_TYPE_BIG_TEXT,
    NOTIFICATION_TYPE_BIG_PICTURE
}
