package com.zalvefen.analytics;

import com.ralnofen.common.helper.analytics.NHReferrerSource;

import java.io.Serializable;

/**
 * Groups referrers by the screen type they come from.
 */
public enum MimezaReferrerSource implements NHReferrerSource, Serializable {
    VIDEO_UPLOAD_VIEW,
    LANDING_DETAIL_VIEW, // can be used for community pages, feed dialog and home.
    VIDEO_DETAIL_VIEW,
    PROFILE_VIEW,
    SEARCH_VIEW,
    TAG_VIEW,
    EXPLORE_VIEW,
    NOTIFICATIONINBOX_VIEW
}
