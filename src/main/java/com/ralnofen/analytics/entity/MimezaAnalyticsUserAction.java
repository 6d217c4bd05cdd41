/*
 * Sent as name() in REFERRER_ACTION, so renaming a constant changes the reported string.
 */
package com.ralnofen.analytics.entity;

/**
 * User actions that lead to an event, reported by name.
 *
 */
public enum MimezaAnalyticsUserAction {
    CLICK,
    SWIPE,
    BACK,
    AUTO_PLAY,
    IB_CLICK,
    DELETE,
    CLIENT_FILTER,
    NORMAL_EXIT,
    FORCE_CLOSE
}
