/*
 * Names the notification sections, each with an index and a lowercase label. A section can be
 * looked up by constant name and mapped to an analytics card type.
 */
package com.mimeza.notification.model.entity;

import com.mimeza.notification.analytics.MimezaNotificationParam;

import java.io.Serializable;

public enum NotificationSectionType implements Serializable {
    APP(0, "app_section"),
    MIMEZA_SECTION(1, "mimeza_section"),
    WEB(2, "web"),
    SSO(3, "sso");

    private String name;
    private int index;

    NotificationSectionType(int idx, String name) {
        this.index = idx;
        this.name = name;
    }

    /**
     * Matches the constant name, not the name field. "mimeza_section" finds MIMEZA_SECTION, but
     * "app_section" returns null.
     */
    public static NotificationSectionType fromName(String name) {
        for (NotificationSectionType section : NotificationSectionType.values()) {
            // The match ignores case, so "sso", "SSO" and "Web" all match. A null name matches no
            // constant and yields null.
            if (section.toString().equalsIgnoreCase(name)) {
                return section;
            }
        }
        return null;
    }

    public static MimezaNotificationParam.CardType getCardType(NotificationSectionType sectionType) {
        // Only MIMEZA_SECTION maps to HOME_FEED_NOTIFICATION, and APP, WEB and SSO all fall
        // through to APP_NOTIFICATION. A null sectionType throws NullPointerException at this
        // switch.
        switch (sectionType) {
            case MIMEZA_SECTION:
                return MimezaNotificationParam.CardType.HOME_FEED_NOTIFICATION;
            default:
                return MimezaNotificationParam.CardType.APP_NOTIFICATION;
        }
    }
}
