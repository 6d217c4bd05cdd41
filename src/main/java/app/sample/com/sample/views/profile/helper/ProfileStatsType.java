/*
 * Names the three profile counters: followers, following and likes.
 */
package app.sample.com.sample.views.profile.helper;

public enum ProfileStatsType {
    FOLLOWERS,
    FOLLOWING,
    LIKES
}
