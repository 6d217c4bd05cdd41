/*
 * Keys for the parameters of a push registration attempt; each constant holds the snake_case key
 * that getName returns, so renaming a constant leaves the key unchanged.
 */
package com.mimeza.notification.analytics;

import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;

/**
 * Params of a push registration attempt.
 */
public enum MimezaGCMRegistrationEventParam implements MimezaAnalyticsEventParam {
    ITEM_DESTINATION("item_destination"),
    ITEM_STATUS("item_status"),
    ITEM_RESPONSE_STATUS("item_response_status"),
    ITEM_MESSAGE("item_message"),
    ITEM_ATTEMPT_NUMBER("item_attempt_number");

    private final String name;

    MimezaGCMRegistrationEventParam(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
