/*
 * Maps each app analytics parameter constant to the fixed string key it is reported under, exposed
 * through getName() from the MimezaAnalyticsEventParam interface. Each constant passes its key to
 * the constructor, which stores it in the name field, and getName returns that field unchanged.
 * Callers should read getName() rather than name(), because the reported key can differ from the
 * constant, as with TIME giving "epoch_time".
 */
package com.ralnofen.analytics.entity;

/**
 * Enum for defining mimeza app analytics event params
 *
 */

public enum MimezaAnalyticsAppEventParam implements MimezaAnalyticsEventParam {
    USER_OS_PLATFORM("user_os_platform"),
    /**
     * Keys are lowercase with underscores and need not mirror the constant's name, so
     * PRIMARY_LANGUAGE reports "user_language_primary" and SECONDARY_LANGUAGE reports
     * "user_language_secondary".
     */
    PRIMARY_LANGUAGE("user_language_primary"),
    SECONDARY_LANGUAGE("user_language_secondary"),
    LANGUAGES("languages"),
    EVENT_ATTRIBUTION("event_attribution"),
    EVENT_ATTRIBUTION_ID("event_attribution_id"),
    REFERRER("referrer"),
    REFERRER_ID("referrer_id"),
    SUB_REFERRER_ID("sub_referrer_id"),
    REFERRER_FLOW("referrer_flow"),
    REFERRER_FLOW_ID("referrer_flow_id"),
    SUB_REFERRER_FLOW_ID("sub_referrer_flow_id"),
    REFERRER_ACTION("referrer_action"),
    SESSION_SOURCE("session_source"),
    SESSION_SOURCE_ID("session_source_id"),
    LOAD_TIME("load_time"),
    CLIENT_ID("client_id"),
    DEVICE_ID("device_id"),
    TIME("epoch_time"),
    IP_ADDRESS("ip_address"),
    MAC_ADDRESS("mac_address"),
    USER_CONNECTION("user_connection"),
    CELL_ID("cell_id"),
    LATITUDE("latitude"),
    CATEGORY_ID("category_id"),
    LONGITUDE("longitude"),
    START_STATE("start_state"),
    END_STATE("end_state"),
    SESSION_LENGTH("session_length"),
    DH_BOOT_DATACONSUMED("dh_boot_dataconsumed"),
    USER_BOOT_DATACONSUMED("user_boot_dataconsumed"),
    DH_SESSION_DATACONSUMED("dh_session_dataconsumed"),
    USER_SESSION_DATACONSUMED("user_session_dataconsumed"),

    ACTION("action"),

    SHARE_TYPE("share_type"),

    EXIT_TYPE("exit_type"),

    LAST_PAGE("last_page"),

    /**
     * The old and new edition keys use "edition_selected_" for both, even though the constant
     * names differ (SELECTION_OLD versus SELECTED_NEW).
     */
    EDITION_SELECTION_OLD("edition_selected_old"),
    EDITION_SELECTED_NEW("edition_selected_new"),
    LANGUAGES_OLD("languages_old"),
    LANGUAGES_NEW("languages_new"),

    PAGE_VIEW_EVENT("pv_event"),

    REGISTRATION_SUCCESS("registration_success"),

    NOTIFICATION_TYPE("notification_type"),
    NOTIFICATION_ID("notification_id"),

    ERROR_TEXT("error_text"),
    ERROR_SCREEN("error_screen"),

    NOTIFICATION_LAYOUT("notification_layout"),

    USER_ID("user_id"),
    USER_CONNECTION_QUALITY("user_connection_quality"),
    RESPONSE_CODE("response_code"),

    VIEW_TYPE("view_type"),

    HTTP_ERROR_CODE("http_error_code"),
    HTTP_ERROR_MESSAGE("http_error_message"),
    PAGE_TYPE("page_type"),

    PACKAGE_NAME("package_name"),
    TYPE("type"),
    WEBITEM_ID("webitem_id"),
    WEBITEM_URL("webitem_url"),
    UPGRADE_AVAILABLE("upgrade_available"),
    INSTALL_TYPE("install_type"),
    CLIENT_ID_ISSUED("client_id_issued"),
    PAGE("page"),
    HAS_SOUNDTRACK("has_sountrack"),

    CATEGORIES("categories"),

    VIDEO_LENGTH("video_length"),

    VIDEO_MODE("video_mode"),

    VIDEO_RESOLUTION("video_resolution"),

    TAGS("tags"),

    SELECTED_FILTER("selected_filter"),

    AUDIO_ARTIST_NAME("audio_artist_name"),

    AUDIO_DISPALY_TITLE("audio_display_title"),

    AUDIO_GENRE("audio_genre"),

    AUDIO_ARTIST("audio_artistr"),

    AUDIO_DURATION("audio_duration"),

    VIDEO_SHADE("video_shade"),

    NETWORK_SERVICE_PROVIDER("network_service_provider"),

    ITEM_TYPE("item_type"),

    ITEM_ID("item_id"),

    ITEM_NAME("item_name");

    /**
     * Overrides the interface method, so code that only holds a MimezaAnalyticsEventParam gets
     * this stored key rather than the enum constant's name().
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Set once per constant by the constructor and never reassigned within this enum.
     */
    private String name;

    /**
     * Runs once for each constant when the enum class is initialized, so every key is fixed before
     * any caller can read it.
     */
    MimezaAnalyticsAppEventParam(String name) {
        this.name = name;
    }

}
