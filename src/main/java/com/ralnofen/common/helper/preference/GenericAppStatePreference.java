/*
 * Names the app-state preferences as enum constants, each carrying the literal key string under
 * which its value is saved. Every constant reports the APP_STATE type, so PreferenceStore puts all
 * of them in the single SharedPreferences file that type names. Any PreferenceStore method taking
 * a PreferenceKey accepts these constants directly.
 */
package com.ralnofen.common.helper.preference;

public enum GenericAppStatePreference implements PreferenceKey {
    /**
     * The string given to each constant is the stored key. Renaming a constant leaves saved data
     * reachable, but changing its string leaves values saved under the old key unread.
     */
    USER_APP_SECTION_SELECTED("UserAppSectionSelected"),
    APP_SECTION_SELECTED("appSectionSelected"),
    APP_SECTIONS_LAST_INFO("appSectionsLastInfo"),
    APP_SECTIONS_RESPONSE("appSectionsResponse"),

    APP_CURRENT_PAGE("nhAppCurrentPage"),
    APP_EXIT_STATUS("nhAppExitStatus"),
    APP_START_TIME("nhAppStartTime"),
    APP_CURRENT_TIME("nhAppCurrentTime"),

    DEVICE_DATA_CONSUMED("device_data_consumed"),
    APP_DATA_CONSUMED("app_data_consumed"),

    CURRENCY("currency"),
    PAYMENT_PAGE_START_TIME("payment_page_start_time"),

    NOTIFICATION_ENABLED("sIsNotificationEnabled_AppState"),
    CRICKET_NOTIFICATION_USER_ENABLED("cricket_notification_user_enabled"),
    CRICKET_NOTIFICATION_SETTING("enableCricketNotifications"),
    SHARE_APP_OPTIONS("shareAppOptions"),
    SYSTEM_NOTIFICATION_ENABLE_DIALOG_SHOWN("system_notification_enable_dialog_shown"),

    APP_LANGUAGE("prefAppLanguage"),
    OTHER_LANGUAGES("prefOtherLanguage"),
    PRIMARY_LANGUAGE("prefPrimaryLanguage"),
    APP_LANGUAGE_NAME("prefAppLanguageName"),

    GCM_ID_SENT_EVENT_REPORTED("gcm_id_sent_event_reported"),
    APP_VERSION("ralnofenAppVersion"),
    NEWS_HOME_LAUNCH_COUNT("newshome_launch_count"),
    BUZZ_TOOL_TIP("buzz_tool_tip"),

    APP_LAUNCH_COUNT("app_launch_count"),

    IS_AUTOSTART_ENABLE_DIALOG_SHOWN("is_autostart_enable_dialog_shown"),
    IS_FIRST_USE_AFTER_INSTALL("is_first_use_after_install"),
    EDITION("prefEdition"),
    GLOBAL_EXPERIMENT_PARAMS("global_experiment_params"),
    DNS_NETWORK_WITH_ISSUE("dns_network_with_issue"),
    DISABLE_ERROR_EVENT("disableErrorEvent"),
    STORY_DETAIL_ERROR_PAGE_URL("storyDetailErrorPageUrl"),

    IS_PUSH_NOTIFICATION_WORKING_IN_BG("is_push_notification_working_in_bg"),
    SERVER_SENT_LATEST_APP_VERSION("server_sent_latest_app_version"),
    FLOATING_ICON_TYPE("floatingIconType"),

    USE_HTTP_POST_FOR_ANALYTICS("use_http_post_for_analytics"),
    MAX_API_DELAY("max_delay_for_api"),
    ERROR_LOGGING_TIMER_DELAY("error_logging_timer_delay"),
    MAX_ERROR_EVENT_PER_INTERVAL("max_error_event_per_interval"),
    SHARE_TEXT_MAPPING("share_text_mapping"),
    ENABLE_GZIP_ON_POST("enable_gzip_on_post"),
    START_SERVICE_FOR_NOTI_IMAGES("start_service_noti_images"),
    GCM_TOKEN("gcm_token"),
    UPDATE_LANGUAGE("updateLanguage"),
    SELECTED_LANGUAGE("selectedLanguage"),
    /**
     * The lone semicolon ends the constant list, so new constants can be appended above it without
     * editing the previous line.
     */
    ;
    private String name;

    GenericAppStatePreference(String name) {
        this.name = name;
    }

    @Override
    public PreferenceType getType() {
        // This is returned for every constant, so two constants given the same key string would
        // read and write one shared stored value.
        return PreferenceType.APP_STATE;
    }

    @Override
    public String getKey() {
        return name;
    }
}
