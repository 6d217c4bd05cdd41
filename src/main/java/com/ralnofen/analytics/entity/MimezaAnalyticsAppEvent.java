/*
 * App level events, each fixing whether it counts as a page view; the name sent is the constant
 * name returned by toString.
 */
package com.ralnofen.analytics.entity;

/**
 * App level analytics events. The flag marks page-view events.
 *
 */
public enum MimezaAnalyticsAppEvent implements MimezaAnalyticsEvent {

    APP_START(false),
    APP_EXIT(false),
    SESSION_START(false),
    SESSION_END(false),
    SPLASH_PAGE_VIEW(true),
    DEVICE_GOOGLE_IDS(false),
    FIRST_CONTENT_VIEWED(false),
    EXPLOREBUTTON_CLICK(false),
    EXPLORE_SCREEN_VIEWED(true),
    PROFILE_SCREEN_VIEWED(true),
    NOTIFICATION_ACTION(false),
    NOTIFICATION_DELIVERED(false),
    NOTIFICATION_DISPLAYED(false),
    USER_REGISTRATION(false),
    USER_UPGRADE(false),
    VIDEO_POSTED(false),
    VIDEO_SAVED(false);

    private boolean isPageViewEvent;

    MimezaAnalyticsAppEvent(boolean isPageViewEvent) {
        this.isPageViewEvent = isPageViewEvent;
    }

    /**
     * isPageView delegates here, so events flagged true, such as SPLASH_PAGE_VIEW, get ITEM_ID
     * from the app state.
     */
    @Override
    public boolean isPageViewEvent() {
        return isPageViewEvent;
    }
}
