package com.ralnofen.analytics.entity;

/**
 * Enum for defining mimeza app event section
 *
 */

public enum MimezaAnalyticsEventSection {
    MIMEZA_APP("mimeza_app"),
    MIMEZA_HOME("mimeza_home"),
    MIMEZA_EXPLORE("mimeza_explore"),
    MIMEZA_PROFILE("mimeza_profile"),
    MIMEZA_COMMUNITY("mimeza_community"),
    MIMEZA_CREATEPOST("mimeza_createpost"),
    ADS("ads"),
    MIMEZA_NOTIFICATION("mimeza_notification"),
    UNKNOWN("unknown"),
    MENU("menu"),
    SERVER_NOTIFICATION("server_notification"),
    MIMEZA_DEEPLINK("mimeza_deeplink"),
    MIMEZA_VIDEO_FEED("mimeza_video_feed"),
    MIMEZA_APP_SERVER("mimeza_app_server");


    private String eventSection;

    /**
     * Returns the string passed to the constructor, not the constant's name(). For example,
     * MIMEZA_VIDEO_FEED gives "mimeza_video_feed".
     */
    public String getEventSection() {
        return eventSection;
    }

    MimezaAnalyticsEventSection(String eventSection) {
        this.eventSection = eventSection;
    }
}
