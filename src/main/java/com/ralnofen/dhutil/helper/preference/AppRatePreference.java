/*
 * Names the preference entries behind the rate-us prompt. These are counters of launches, books
 * read and stories viewed per session, flags for never-show and shown, and the thresholds its show
 * rules compare against. getType places all of them in the APP_STATE file.
 */
package com.ralnofen.dhutil.helper.preference;

import com.ralnofen.common.helper.preference.PreferenceKey;
import com.ralnofen.common.helper.preference.PreferenceType;

/**
 * Keys of the rate-us dialog counters and of its server config (RateConfig), kept in the app-state preference file.
 */
public enum AppRatePreference implements PreferenceKey {
    APP_LAUNCH_COUNT("appRateLaunchCount"),
    BOOK_READ_COUNT("appRateBookReadCount"),
    STORY_VIEWED_COUNT_PER_SESSION("appRateStoryViewedCountPerSession"),
    APPRATE_NEVER_SHOW_AGAIN("appRateNeverShowAgain"),
    IS_APPRATE_DIALOG_SHOWN("appRateDialogShownTime"),
    APPRATE_SHOW_COUNT("appRateShowCount"),
    APPRATE_SHOW_START_DATE("appRateShowStartDate"),
    IS_APPRATING_DIALOG_ENABLED("appRatingDialogEnabled"),
    APPRATE_MAX_SESSION_WAIT_TIME_SECONDS("appRateMaxSessionWaitTimeSeconds"),
    APPRATE_MIN_STORIES_VIEWED_PER_SESSION("appRateMinStoriesViewedPerSession"),
    APPRATE_MIN_BOOKS_READ("appRateMinBooksRead"),
    APPRATE_MAX_TIMES_SHOW("appRateMaxTimesShow"),
    APPRATE_MIN_DAYS_WAIT_SHOW("appRateMinDaysWaitShow"),
    APPRATE_MAX_WAIT_DAYS_NEWUSERS_SHOW("appRateMaxWaitDaysNewUsersShow"),
    APPRATE_MIN_LAUNCHES_NEWUSERS_SHOW("appRateMinLaunchesNewUsersShow"),
    APPRATE_MIN_DAYS_USER_AFTER_SHOWN("appRateMinDaysUserAfterShown"),
    APPRATE_MIN_APP_LAUNCHES_AFTER_SHOWN("appRateMinAppLaunchesAfterShown");

    /**
     * This string is the entry name in the preference file and getKey returns it unchanged. Two
     * constants must not share one, and editing a string leaves the value stored under the old
     * name unread.
     */
    private final String name;

    AppRatePreference(String name) {
        this.name = name;
    }

    @Override
    public PreferenceType getType() {
        return PreferenceType.APP_STATE;
    }

    @Override
    public String getKey() {
        return name;
    }
}
