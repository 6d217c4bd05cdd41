/*
 * Read-only thresholds with getters only, filled by deserialization. Because the fields are
 * primitives, an absent key and an explicit zero look the same to a caller. The enable flag
 * defaults to false, so the dialog reads as disabled when the flag is missing.
 */
package com.ralnofen.dhutil.model.entity.upgrade;

import java.io.Serializable;

/**
 * Rules of the rate-us dialog from the upgrade info ("rateConfig"). Absent numbers read as 0.
 */
public class RateConfig implements Serializable {

    private static final long serialVersionUID = -3054118532741629901L;

    /**
     * A missing flag reads as false, which gives the same result as an explicit "disabled".
     */
    private boolean appRatingDialogEnabled;
    /**
     * The only long field; every other threshold is an int.
     */
    private long maxSessionWaitTimeSeconds;
    private int minStoriesViewedPerSession;
    private int minBooksRead;
    private int maxTimesShow;
    private int minDaysWaitShow;
    private int maxWaitDaysNewUsersShow;
    private int minLaunchesNewUsersShow;
    private int minDaysUserAfterShown;
    private int minAppLaunchesAfterShown;

    public boolean isAppRatingDialogEnabled() {
        return appRatingDialogEnabled;
    }

    public long getMaxSessionWaitTimeSeconds() {
        return maxSessionWaitTimeSeconds;
    }

    public int getMinStoriesViewedPerSession() {
        return minStoriesViewedPerSession;
    }

    public int getMinBooksRead() {
        return minBooksRead;
    }

    public int getMaxTimesShow() {
        return maxTimesShow;
    }

    public int getMinDaysWaitShow() {
        return minDaysWaitShow;
    }

    public int getMaxWaitDaysNewUsersShow() {
        return maxWaitDaysNewUsersShow;
    }

    public int getMinLaunchesNewUsersShow() {
        return minLaunchesNewUsersShow;
    }

    public int getMinDaysUserAfterShown() {
        return minDaysUserAfterShown;
    }

    public int getMinAppLaunchesAfterShown() {
        return minAppLaunchesAfterShown;
    }
}
