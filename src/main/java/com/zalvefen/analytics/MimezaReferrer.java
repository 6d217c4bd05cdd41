/*
 * Referrer identifiers that screens pass to analytics, each paired at construction with the
 * MimezaReferrerSource view it belongs to. The two NhAnalyticsReferrer methods just return those
 * stored values. Reported ids match the constant names except for NOTIFICATIONINBOX and SIGN_IN,
 * whose ids are lowercase.
 */
package com.zalvefen.analytics;

import com.ralnofen.common.helper.analytics.NHReferrerSource;
import com.ralnofen.common.helper.analytics.NhAnalyticsReferrer;

/**
 * Referrer IDs reported to analytics, each tied to a source view. Several referrers share one
 * source, e.g. EXPLORE and all MIMEZA_SEARCH-style entries map to SEARCH_VIEW.
 */
public enum MimezaReferrer implements NhAnalyticsReferrer {
    /**
     * HOME, SIGN_IN, MIMEZA_FEED_DIALOG and MIMEZA_COMMUNITY_PAGE all report LANDING_DETAIL_VIEW,
     * and the three profile referrers share PROFILE_VIEW, so the source alone cannot tell these
     * apart and the id must be checked too.
     */
    HOME("HOME", MimezaReferrerSource.LANDING_DETAIL_VIEW),
    VIDEO_DETAIL("VIDEO_DETAIL", MimezaReferrerSource.VIDEO_DETAIL_VIEW),
    EXPLORE("EXPLORE", MimezaReferrerSource.SEARCH_VIEW),
    MIMEZA_SEARCH("MIMEZA_SEARCH", MimezaReferrerSource.SEARCH_VIEW),
    MIMEZA_FEED("MIMEZA_FEED", MimezaReferrerSource.SEARCH_VIEW),
    MIMEZA_HASH_TAG("MIMEZA_HASH_TAG", MimezaReferrerSource.SEARCH_VIEW),
    MIMEZA_CATEGORY("MIMEZA_CATEGORY", MimezaReferrerSource.SEARCH_VIEW),
    MIMEZA_TAG("MIMEZA_TAG", MimezaReferrerSource.TAG_VIEW),
    PROFILE("PROFILE", MimezaReferrerSource.PROFILE_VIEW),
    USER_PROFILE("USER_PROFILE", MimezaReferrerSource.PROFILE_VIEW),
    SELF_PROFILE("SELF_PROFILE", MimezaReferrerSource.PROFILE_VIEW),
    MIMEZA_VIDEO_LISTING("MIMEZA_VIDEO_LISTING", MimezaReferrerSource.VIDEO_UPLOAD_VIEW),
    NOTIFICATIONINBOX("notificationinbox", MimezaReferrerSource.NOTIFICATIONINBOX_VIEW),
    SIGN_IN("sign_in", MimezaReferrerSource.LANDING_DETAIL_VIEW),
    MIMEZA_FEED_DIALOG("MIMEZA_FEED_DIALOG", MimezaReferrerSource.LANDING_DETAIL_VIEW),
    MIMEZA_COMMUNITY_PAGE("MIMEZA_COMMUNITY_PAGE", MimezaReferrerSource.LANDING_DETAIL_VIEW);

    /**
     * This field is separate from the final Enum.name() method: for SIGN_IN the field holds
     * "sign_in" while name() still gives "SIGN_IN", and getReferrerId returns the field.
     */
    String name;
    MimezaReferrerSource referrerSource;

    MimezaReferrer(String name, MimezaReferrerSource referrerSource) {
        this.name = name;
        this.referrerSource = referrerSource;
    }

    @Override
    public String getReferrerId() {
        return name;
    }

    @Override
    public NHReferrerSource getReferrerSource() {
        return referrerSource;
    }
}
