/*
 * Holds the single analytics event for a push registration attempt, typed so it can go wherever an
 * analytics event is accepted.
 */
package com.mimeza.notification.analytics;

import com.ralnofen.analytics.entity.MimezaAnalyticsEvent;

/**
 * Events of the device's registration for push notifications.
 */
public enum MimezaRegistrationEvent implements MimezaAnalyticsEvent {
    REGISTRATION_ATTEMPT
}
