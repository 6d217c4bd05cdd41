package com.ralnofen.analytics.entity;

/**
 * Defines the dev event type.
 *
 */
public enum MimezaAnalyticsDevEvent implements MimezaAnalyticsEvent {

    /**
     * isSendable returns false for every constant here, so any constant added to this enum is also
     * unsendable.
     */
    DEV_SERVER_REQUEST_ERROR,
    DEV_SOCKET_TIMEOUT_ERROR,
    DEV_SERVER_REQUEST_DELAY_ERROR,
    DEV_NETWORK_ERROR_LIMIT_EXCEEDED,
    DEV_DNS_LOOKUP_ERROR,
    DEV_CUSTOM_ERROR,;

    /**
     * Dev events are never sendable.
     */
    @Override
    public boolean isSendable() {
        return false;
    }
}
