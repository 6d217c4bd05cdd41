package com.ralnofen.analytics.entity;

/**
 * Defines the analytics event param.
 *
 */
public interface MimezaAnalyticsEventParam {
    /**
     * Returns the key a param is reported under, for example "user_id".
     */
    String getName();
}
