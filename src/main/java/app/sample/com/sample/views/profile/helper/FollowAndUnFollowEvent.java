/*
 * Success or failure labels for a follow or unfollow action, carried in FollowUnFollowResult.
 */
package app.sample.com.sample.views.profile.helper;

public enum FollowAndUnFollowEvent {
    FOLLOW_UNFOLLOW_SUCCESS,
    FOLLOW_UNFOLLOW_FAILURE
}
