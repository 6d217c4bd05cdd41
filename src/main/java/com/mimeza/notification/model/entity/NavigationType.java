/*
 * Maps each navigation action to a fixed int code and back. Most codes run from 21 to 35, and
 * SELF_BOARDING stands apart.
 */
package com.mimeza.notification.model.entity;

public enum NavigationType {
    TYPE_OPEN_APP(21),
    TYPE_OPEN_VIDEO_ITEM(22),
    TYPE_OPEN_PROFILE(23),
    TYPE_OPEN_TAGS(24),
    TYPE_OPEN_FEED(25),
    TYPE_OPEN_CATEGORY(26),
    TYPE_OPEN_MIMEZA_HOME(27),
    TYPE_OPEN_DEFAULT(28),
    TYPE_OPEN_WEBPAGE(29),
    TYPE_OPEN_SSO(30),
    APP_REVIEW(31),
    APP_FEEDBACK(32),
    OPEN_WEB_PAGE(33),
    TYPE_OPEN_PROMOTION(34),
    TYPE_OPEN_COMMUNITY(35),
    /**
     * Evaluates to 100000, far outside the 21 to 35 run of the other codes.
     */
    SELF_BOARDING(100 * 1000);

    private int index;

    NavigationType(int index) {
        this.index = index;
    }

    /**
     * Scans every constant for a matching index. So 24 gives TYPE_OPEN_TAGS, and any unlisted code
     * such as 20 or 36 gives null.
     */
    public static NavigationType fromValue(int index) {
        for (NavigationType navigationType : NavigationType.values()) {
            if (index == navigationType.index) {
                return navigationType;
            }
        }

        return null;
    }

    public int getIndex() {
        return this.index;
    }
}
