/*
 * Each constant's getName gives the lowercase key sent with the event, which does not depend on
 * the constant name.
 */
package com.ralnofen.dhutil.analytics;

import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;

/**
 * Params of the dialog box events: the dialog type, the never-show-again flag and the user's action.
 */
public enum MimezaAnalyticsDialogEventParam implements MimezaAnalyticsEventParam {
    TYPE("type"),
    NEVERSHOW("nevershow"),
    ACTION("action");

    private final String name;

    MimezaAnalyticsDialogEventParam(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
