/*
 * The contract for every analytics event: two page view flags joined by one default chain, and a
 * sendable switch that AnalyticsClient checks first.
 */
package com.ralnofen.analytics.entity;

/**
 * Defines the analytics event. The event name sent to the beacon is its toString().
 *
 */
public interface MimezaAnalyticsEvent {

    /**
     * Whether the event marks a page view. False unless the event says otherwise.
     */
    default boolean isPageViewEvent() {
        return false;
    }

    /**
     * Same flag as isPageViewEvent, for events that override this one instead.
     */
    default boolean isPageView() {
        return isPageViewEvent();
    }

    /**
     * Events that are not sendable are never handed to the beacon.
     */
    default boolean isSendable() {
        // Overriding this to false silences an event everywhere except the dev log.
        return true;
    }
}
