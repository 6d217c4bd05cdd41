/*
 * Lists the parameter keys attached to sign-in analytics events; each constant carries the
 * lowercase string that getName returns as the key's name.
 */
package com.ixterix.analytics;

import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;

public enum MimezaSSOAnalyticsEventParam implements MimezaAnalyticsEventParam {
    FAILURE_REASON("failure_reason"),
    NAME_FIELD("name_field"),
    PHONE_FIELD("phone_field"),
    SIGN_IN_METHOD("sign_in_method"),
    SIGNED_STATE("signed_state"),
    TYPE("type"),
    FLOW("flow");

    private String name;

    MimezaSSOAnalyticsEventParam(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
