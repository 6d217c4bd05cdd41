/*
 * Maps each app-state setting to the fixed string it is stored under. PreferenceStore uses getType
 * to choose the APP_STATE file and getKey for the entry name, and getName returns the same string
 * for callers that pass a bare name. The constants cover server responses kept as json, delays and
 * flags tuned by the server, install and registration markers, and the details of the first page
 * view.
 */
package com.ralnofen.dhutil.helper.preference;

import com.ralnofen.common.helper.preference.PreferenceKey;
import com.ralnofen.common.helper.preference.PreferenceType;

/**
 * Keys of the app's state kept in the app-state preference file. The strings are the stored entry
 * names: changing one leaves values saved under the old name unread. Some values (json of server
 * responses) are written and read by their bare name through PreferenceStore.putString/getString,
 * which keeps them in a file of their own.
 */
public enum AppStatePreference implements PreferenceKey {
    ACTIVE_NOTIFICATIONS("activeNotifications"),
    APPBAR_ICON_CONFIG_RESPONSE("appBarIconConfigResponse"),
    APPLICATION_SHARE_META("applicationShareMeta"),
    APPLIED_THEME("appliedTheme"),
    APP_CATEGORY_SUGGESTION("appCategorySuggestion"),
    APP_FIRST_LAUNCH("appFirstLaunch"),
    APP_PERMISSION_RESPONSE("appPermissionResponse"),
    APP_PROMOTION_CONTEST_BADGE_INFO("appPromotionContestBadgeInfo"),
    APP_START_COMPLETED("appStartCompleted"),
    APP_TAB_CREATION_INFO("appTabCreationInfo"),
    APP_ZERO_SEARCH_RESPONE("appZeroSearchResponse"),
    CLEARED_COOKIES("clearedCookies"),
    COMSCORE_DELAY_IN_MILLS("comScoreDelayInMillis"),
    DEFAULT_TAB("defaultTab"),
    DISABLE_FIREBASE_PERF("disableFirebasePerf"),
    DISABLE_HANDLING_408_RESPONSE("disableHandling408Response"),
    DISABLE_SLOWMODE_NEWS_DESC("disableSlowModeNewsDesc"),
    DISABLE_SLOW_NETWORK_PROMPTS("disableSlowNetworkPrompts"),
    EMBEDDED_IMAGE_MACRO("embeddedImageMacro"),
    EMBEDDED_IMAGE_SLOW("embeddedImageSlow"),
    ENABLE_PERFORMANCE_ANALYTICS("enablePerformanceAnalytics"),
    ENABLE_STORY_DISLIKE("enableStoryDislike"),
    FIRE_COMSCORE_TRACK_FROM_CACHE("fireComscoreTrackFromCache"),
    FIRE_TRACK_FROM_CACHE("fireTrackFromCache"),
    FIRST_PAGE_VIEW_EVENT("firstPageViewEvent"),
    FIRST_PAGE_VIEW_PAGE("firstPageViewPage"),
    FIRST_PAGE_VIEW_SECTION("firstPageViewSection"),
    HARD_RELAUNCH_DELAY("hardRelaunchDelay"),
    INSTALL_APPSFLYER_EVENT_SENT("installAppsFlyerEventSent"),
    INSTALL_APPSFLYER_REFERRER("installAppsFlyerReferrer"),
    INSTALL_SOURCE_EVENT_SENT("installSourceEventSent"),
    IS_APP_INSTALL_SENT("isAppInstallSent"),
    IS_APP_REGISTERED("isAppRegistered"),
    IS_BOLD_STYLE("isBoldStyle"),
    IS_DH_2_DH_REINSTALL("isDh2DhReinstall"),
    LAST_PERMISSION_DIALOG_COUNT("lastPermissionDialogCount"),
    MAX_NOTIFICATIONS_IN_TRAY("maxNotificationsInTray"),
    NETWORK_RANGE_MAP("networkRangeMap"),
    NETWORK_TYPE_IMAGE_QUALITY_MAP("networkTypeImageQualityMap"),
    NETWORK_TYPE_VIDEO_QUALITY_MAP("networkTypeVideoQualityMap"),
    /**
     * Holds the BaseUrl json that AppSettingsProvider.getDefaultBaseUrl parses when it has no base
     * url in memory.
     */
    NEWS_BASE_URL("newsBaseUrl"),
    NEWS_DETAIL_IMAGE_ASPECT_RATIO("newsDetailImageAspectRatio"),
    OLDEST_LIST_DISPLAY_TIME_GAP("oldestListDisplayTimeGap"),
    OLDEST_STORY_DISPLAY_TIME_GAP("oldestStoryDisplayTimeGap"),
    PRELOAD_PAGES("preloadPages"),
    SIMILAR_STORIES_BASE_URL("similarStoriesBaseUrl"),
    SOFT_RELAUNCH_DELAY("softRelaunchDelay"),
    SSO_BASE_URL("ssoBaseUrl"),
    TO_SEND_EDITION_CONFIRMATION("toSendEditionConfirmation"),
    USER_COMMUNITY_RESPONSE("userCommunityResponse");

    /**
     * Set once in the constructor. getKey and getName both return this field, which is why the two
     * ways of naming a value always give the same string.
     */
    private final String name;

    AppStatePreference(String name) {
        this.name = name;
    }

    @Override
    public PreferenceType getType() {
        // Every constant reports APP_STATE, so all of these values share one preference file
        // whatever they hold.
        return PreferenceType.APP_STATE;
    }

    @Override
    public String getKey() {
        return name;
    }

    /**
     * The same string as getKey, for callers that store the value under the bare name.
     */
    public String getName() {
        return name;
    }
}
