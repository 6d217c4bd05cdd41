/*
 * Its name() is sent as EXIT_TYPE on app exit and session end.
 */
package com.ralnofen.analytics.entity;

/**
 * How the current analytics section ends.
 *
 */
public enum MimezaAnalyticsSectionEndAction {
    SECTION_EXIT
}
