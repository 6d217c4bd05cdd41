/*
 * Error callback attached with doOnError to the unfollow request in ProfileFragment.toggleFollow.
 * It runs on the main thread, before the error is replaced with an empty completion.
 */
package app.sample.com.sample.views.profile.community;

import io.reactivex.functions.Consumer;

/**
 * Resets the follow state after a failed unfollow request.
 *
 */
final class UnfollowErrorConsumer implements Consumer {

    private final ProfileFragment fragment;

    private UnfollowErrorConsumer(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public static Consumer create(ProfileFragment fragment) {
        return new UnfollowErrorConsumer(fragment);
    }

    @Override
    public void accept(Object t) {
        Throwable e = (Throwable) t;
        // True is the right value to restore, because toggleFollow sends an unfollow request only
        // while getFollows() is true.
        fragment.profileAsset.setFollows(true);
        fragment.updateFollowButton(fragment.profileAsset.getFollows());
        fragment.showToast(e.getMessage());
    }
}
