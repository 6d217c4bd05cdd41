/*
 * One-constant enum naming the only registration destination, WAKEUP.
 */
package com.mimeza.notification.analytics;

/**
 * The server a push registration is sent to.
 */
public enum NhRegistrationDestination {
    WAKEUP
}
