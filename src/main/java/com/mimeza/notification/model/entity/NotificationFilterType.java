/*
 * Each reason carries a lowercase snake_case value from getValue, which is the string to report;
 * the constant names serve only in code.
 */
package com.mimeza.notification.model.entity;

/**
 * Why a notification was not shown or routed; reported as the analytics filter type.
 */
public enum NotificationFilterType {
    INVALID("invalid"),
    NOTIFICATION_DISABLED_SYSTEM("notification_disabled_system"),
    EXPIRED("expired"),
    OLDER_TIMESTAMP("older_timestamp"),
    DEDUPLICATION("deduplication"),
    CRASH("crash");

    private final String value;

    NotificationFilterType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
