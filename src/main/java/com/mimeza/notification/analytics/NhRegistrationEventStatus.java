/*
 * Two-valued outcome of a registration attempt; there is no pending or unknown state.
 */
package com.mimeza.notification.analytics;

/**
 * Outcome of one push registration attempt.
 */
public enum NhRegistrationEventStatus {
    SUCCESS,
    FAILURE
}
