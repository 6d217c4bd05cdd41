/*
 * Fixed set of referrer kinds, each with the string id returned by getReferrerId and an optional
 * source category from MimezaGenericReferrerSource; several kinds share DEEPLINK.
 */
package com.ralnofen.analytics.referrer;

import com.ralnofen.common.helper.analytics.NHReferrerSource;
import com.ralnofen.common.helper.analytics.NhAnalyticsReferrer;

public enum  MimezaGenericReferrer implements NhAnalyticsReferrer {
    NOTIFICATION("notification", MimezaGenericReferrerSource.NOTIFICATION_TRAY),
    NOTIFICATION_INBOX("notification_inbox", MimezaGenericReferrerSource.NOTIFICATION_INBOX_VIEW),
    ORGANIC_SOCIAL("organic_social", MimezaGenericReferrerSource.DEEPLINK),
    DEEP_LINK("deep_link", MimezaGenericReferrerSource.DEEPLINK),
    APP_INDEXING("app_indexing", MimezaGenericReferrerSource.DEEPLINK),
    FIREBASE("firebase", MimezaGenericReferrerSource.DEEPLINK),
    SPLASH("splash", MimezaGenericReferrerSource.SPLASH_VIEW),
    /**
     * Kinds built with one argument (this one, WEB_ITEM, MENU and NULL) return null from
     * getReferrerSource.
     */
    ORGANIC("organic"),
    WEB_HOME("web_home", MimezaGenericReferrerSource.WEB_SECTION_VIEW),
    WEB_ITEM("web_item"),
    MENU("menu"),
    /**
     * Its id is upper case, unlike the others.
     */
    APPSFLYER("APPSFLYER", MimezaGenericReferrerSource.DEEPLINK),
    /**
     * Its id is the four-letter string "null", not a Java null.
     */
    NULL("null");

    private String referrerName;
    private NHReferrerSource referrerSource;

    MimezaGenericReferrer(String referrerName) {
        this(referrerName, null);
    }

    MimezaGenericReferrer(String referrerName, NHReferrerSource referrerSource) {
        this.referrerName = referrerName;
        this.referrerSource = referrerSource;
    }

    @Override
    public String getReferrerId() {

        return referrerName;
    }

    @Override
    public NHReferrerSource getReferrerSource() {
        return referrerSource;
    }
}
