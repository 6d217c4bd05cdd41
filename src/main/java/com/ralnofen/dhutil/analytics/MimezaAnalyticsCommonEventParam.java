/*
 * Each constant carries the lowercase key that getName returns. Adding a param means adding a
 * constant together with its key string.
 */
package com.ralnofen.dhutil.analytics;

import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;

/**
 * Params shared by the app's common events: list and card attributes, and the error events (ErrorEventLogger).
 */
public enum MimezaAnalyticsCommonEventParam implements MimezaAnalyticsEventParam {
    CARD_COUNT("card_count"),
    IS_LIKED("is_liked"),
    LATEST_PAGENUMBER("latest_pagenumber"),
    TABINDEX("tabindex"),
    TABITEM_ID("tabitem_id"),
    TABNAME("tabname"),
    TABTYPE("tabtype"),
    ERROR_URL("error_url"),
    RESPONSE_TIME("response_time"),
    ERROR_CODE("error_code"),
    ERROR_MESSAGE("error_message"),
    ERROR_ROUTE("error_route"),
    COUNT("count");

    /**
     * Separate from Enum.name(); getName returns the lowercase key, such as "card_count".
     */
    private final String name;

    MimezaAnalyticsCommonEventParam(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
