/*
 * Shared notification constants: a group tag and two integer ids derived from fixed string hashes.
 */
package com.mimeza.notification.constants;

public final class NotificationConstants {

    public static final Object GROUP_TAG = "group_notification";
    public static final int APP_ID = "DHApp".hashCode();
    public static final int INBOX_ID = "DHNotificationInbox".hashCode();
}
