/*
 * Lists the request kinds: profile followers, profile following and feed item likes.
 */
package app.sample.com.sample.helpers;

public enum BeaconRequestType {
    PROFILE_FOLLOWERS,
    PROFILE_FOLLOWING,
    FEED_ITEM_LIKE;
}
