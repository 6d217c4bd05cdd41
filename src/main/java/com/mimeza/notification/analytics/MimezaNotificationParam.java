/*
 * Analytics parameter keys for notification events, each constant wrapping the snake_case key that
 * getName returns; the string, not the constant name, is what callers receive. The nested CardType
 * holds no string of its own, so any text for it can only come from the constant itself.
 */
package com.mimeza.notification.analytics;

import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;

/**
 * Params of the notification events. getName returns the key a param is reported under.
 */
public enum MimezaNotificationParam implements MimezaAnalyticsEventParam {
    ITEM_ID("item_id"),
    NOTIFICATION_TIME("notification_time"),
    NOTIFICATION_ID("notification_id"),
    NOTIFICATION_DELIVERY_MECHANISM("notification_delivery_mechanism"),
    NOTIFICATION_TYPE("notification_type"),
    NOTIFICATION_ACTION("notification_action"),
    CARD_POSITION("card_position"),
    CARD_TYPE("card_type"),
    NOTIFICATION_FILTER_TYPE("notification_filter_type"),
    NOTIFICATION_FILTER_REASON("notification_filter_reason"),
    NOTIFICATION_IS_DEFERRED("notification_is_deferred"),
    NOTIFICATION_EXPIRY_TIME("notification_expiry_time"),
    NOTIFICATION_DISPLAY_TIME("notification_display_time");

    /**
     * Final and set once in the constructor, so a constant's key cannot change at run time.
     */
    private final String name;

    MimezaNotificationParam(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * The kind of card a notification shows as.
     */
    public enum CardType {
        HOME_FEED_NOTIFICATION,
        APP_NOTIFICATION
    }
}
