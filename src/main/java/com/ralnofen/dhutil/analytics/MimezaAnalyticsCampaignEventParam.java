/*
 * Each constant carries the lowercase key that getName returns. fromName maps a key back to its
 * constant, ignoring case.
 */
package com.ralnofen.dhutil.analytics;

import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;

/**
 * Params of the install campaign and device id events. The names are the keys of the install referrer query, so fromName maps a referrer key to its param.
 */
public enum MimezaAnalyticsCampaignEventParam implements MimezaAnalyticsEventParam {
    GCM_ID("gcm_id"),
    GOOGLE_AD_ID("google_ad_id"),
    USER_OS_PLATFORM("user_os_platform"),
    ANDROID_ID("android_id"),
    NOTIFICATION_STATUS("notification_status"),
    REFERRER_RAW("referrer_raw"),
    UDID("udid"),
    PAGE("page"),
    INSTALL_TYPE("install_type"),
    CLIENT_ID_ISSUED("client_id_issued");

    /**
     * This private field is separate from Enum.name(): name() gives "UDID" while getName() gives
     * "udid".
     */
    private final String name;

    MimezaAnalyticsCampaignEventParam(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * @param name a param name, e.g. "udid"; case is ignored
     * @return the param of that name, or null if there is none
     */
    public static MimezaAnalyticsEventParam fromName(String name) {
        // Linear scan returning the first match, so "UDID" gives UDID. equalsIgnoreCase(null) is
        // false, so a null name returns null.
        for (MimezaAnalyticsCampaignEventParam param : values()) {
            if (param.name.equalsIgnoreCase(name)) {
                return param;
            }
        }
        return null;
    }
}
