/*
 * Declares the sign-in and sign-up analytics events that the analytics client logs; each constant
 * fixes at construction whether it counts as a page view, which isPageViewEvent reports.
 */
package com.ixterix.analytics;

import com.ralnofen.analytics.entity.MimezaAnalyticsEvent;

public enum MimezaSSOAnalyticsEvent implements MimezaAnalyticsEvent {

    /**
     * This is the only constant flagged as a page view; every other one passes false, including
     * those whose names end in VIEW.
     */
    SIGNUP_SCREEN_VIEWED(true),
    SIGN_UP_COMPLETED(false),

    FACEBOOK_SIGN_IN_CLICK(false),
    FACEBOOK_SIGN_IN_SUCCESSFUL(false),
    FACEBOOK_SIGN_IN_FAILURE(false),

    GOOGLE_SIGN_IN_CLICK(false),
    GOOGLE_SIGN_IN_SUCCESSFUL(false),
    GOOGLE_SIGN_IN_FAILURE(false),

    EMAIL_SIGN_IN_CLICK(false),
    SIGN_IN_SKIP_CLICK(false),
    EMAIL_SIGN_IN_VIEW(false),
    EMAIL_SIGN_IN_NEXT_CLICK(false),

    ENTER_PASSWORD_VIEW(false),
    FORGOT_PASSWORD_CLICK(false),
    FORGOT_PASSWORD_SCREEN_VIEW(false),
    FORGOT_PASSWORD_SEND_EMAIL_CLICK(false),
    FORGOT_PASSWORD_SUCCESS_OK_CLICK(false),
    ENTER_PASSWORD_CONTINUE_CLICK(false),

    SET_PASSWORD_SCREEN_VIEW(false),
    USER_DETAILS_VIEW(false),
    USER_DETAILS_NEXT_CLICK(false),
    MENU_SIGN_IN(false),
    MENU_SIGN_OUT(false),
    SET_PASSWORD_SIGNUP_CLICK(false),
    MENU_VIEW(false);

    /**
     * Set once by the constructor and read back unchanged by isPageViewEvent.
     */
    private boolean isPageViewEvent;

    MimezaSSOAnalyticsEvent(boolean isPageViewEvent) {
        this.isPageViewEvent = isPageViewEvent;
    }

    @Override
    public boolean isPageViewEvent() {
        return isPageViewEvent;
    }
}
