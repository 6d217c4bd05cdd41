/*
 * Has no fields; each event is identified by its constant alone.
 */
package com.ralnofen.dhutil.analytics;

import com.ralnofen.analytics.entity.MimezaAnalyticsEvent;

/**
 * Events of the app's dialog boxes: one when a dialog is shown, one when the user acts on it.
 */
public enum MimezaAnalyticsDialogEvent implements MimezaAnalyticsEvent {
    DIALOGBOX_VIEWED,
    DIALOGBOX_ACTION
}
