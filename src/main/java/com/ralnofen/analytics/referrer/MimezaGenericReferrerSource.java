/*
 * Source categories a referrer can come from, attached to MimezaGenericReferrer kinds.
 */
package com.ralnofen.analytics.referrer;

import com.ralnofen.common.helper.analytics.NHReferrerSource;

public enum MimezaGenericReferrerSource implements NHReferrerSource {

    MIMEZA_HOME_VIEW,
    NOTIFICATION_TRAY,
    NOTIFICATION_INBOX_VIEW,
    DEEPLINK,
    SPLASH_VIEW,
    WEB_SECTION_VIEW

}
