/*
 * Names the common analytics events, each marked at construction as a page-view event or not; only
 * VIDEO_LIST_VIEW and VIDEO_PAGE_VIEW carry true, and isPageView hands that flag to the analytics
 * layer through the MimezaAnalyticsEvent interface.
 */
package com.zalvefen.analytics;

import com.ralnofen.analytics.entity.MimezaAnalyticsEvent;

public enum MimezaAnalyticsCommonEvent implements MimezaAnalyticsEvent {

    APP_START(false),
    APP_EXIT(false),
    SESSION_START(false),
    SESSION_END(false),
    BACKGROUND(false),
    TICKER_VIEW(false),
    TICKER_CLICK(false),
    VIDEO_SHARED(false),
    VIDEO_LIKED(false),
    VIDEO_DOWNLOAD(false),
    VIDEO_LIST_VIEW(true),
    VIDEO_CARD_VIEW(false),
    VIDEO_CARD_CLICK(false),
    VIDEO_PAGE_VIEW(true),
    EXPLOREBUTTON_CLICK(false),
    EXPLORE_ACTION(false),
    FOLLOWED(false),
    UNFOLLOWED(false);

    private String eventName;
    private boolean isPageViewEvent;

    MimezaAnalyticsCommonEvent(boolean isPageViewEvent) {
        this.isPageViewEvent = isPageViewEvent;
    }

    @Override
    public boolean isPageView() {
        return isPageViewEvent;
    }

    @Override
    public String toString() {
        // Falls back to the constant's own name when no event name is set, so SESSION_START prints
        // as "SESSION_START".
        return eventName == null ? super.toString() : eventName;
    }

}
