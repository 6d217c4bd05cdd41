/*
 * Error callback attached with doOnError to the follow request in ProfileFragment.toggleFollow. It
 * runs on the main thread, before onErrorResumeNext turns the error into an empty completion.
 */
package app.sample.com.sample.views.profile.community;

import io.reactivex.functions.Consumer;

/**
 * Resets the follow state after a failed follow request.
 *
 */
final class FollowErrorConsumer implements Consumer {

    private final ProfileFragment fragment;

    private FollowErrorConsumer(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public static Consumer create(ProfileFragment fragment) {
        return new FollowErrorConsumer(fragment);
    }

    @Override
    public void accept(Object t) {
        Throwable e = (Throwable) t;
        // False is the right value to restore, because toggleFollow sends a follow request only
        // while getFollows() is false.
        fragment.profileAsset.setFollows(false);
        fragment.updateFollowButton(fragment.profileAsset.getFollows());
        fragment.showToast(e.getMessage());
    }
}
