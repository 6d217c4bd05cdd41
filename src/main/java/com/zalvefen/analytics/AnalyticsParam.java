/*
 * Each constant carries its key string, set once by the constructor. Code that logs these params
 * gets the key from getName rather than name(), so renaming a constant leaves the logged key
 * unchanged.
 */
package com.zalvefen.analytics;

import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;

/**
 * Params of the referrer and card attributes. getName returns the key string in parentheses.
 */
public enum AnalyticsParam implements MimezaAnalyticsEventParam {
    REFERRER_RAW("referrer_raw"),
    REFERRER_LEAD("referrer_lead"),
    REFERRER_LEAD_ID("referrer_lead_id"),
    CARD_TYPE("card_type"),
    UI_TYPE("ui_type"),
    ITEM_ID("item_id"),
    CARD_POSITION("card_position");

    private String name;

    AnalyticsParam(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
