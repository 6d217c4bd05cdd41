package app.sample.com.sample.views.profile.follow2;

import io.reactivex.functions.Consumer;

/**
 * When a follow call fails, the row goes back to not followed, the label is repainted and the
 * throwable's message is shown. Serves both the followers row and the following row; exactly one
 * owner is set.
 */
final class FollowErrorConsumer implements Consumer {

    private final ProfileFollowerViewHolder owner;
    private final ProfileFollowingViewHolder holder;

    private FollowErrorConsumer(ProfileFollowerViewHolder owner, ProfileFollowingViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    public static Consumer of(ProfileFollowerViewHolder owner) {
        return new FollowErrorConsumer(owner, null);
    }

    public static Consumer of(ProfileFollowingViewHolder holder) {
        return new FollowErrorConsumer(null, holder);
    }

    @Override
    public void accept(Object throwable) {
        // A failed follow resets the asset to not following and redraws the button. The toast
        // shows getMessage(), which may be null.
        if (owner != null) {
            owner.followerAsset.setFollows(false);
            owner.updateFollowButton(owner.followerAsset.getFollows());
            owner.showToast(((Throwable) throwable).getMessage());
        } else {
            holder.followingAsset.setFollows(false);
            holder.updateFollowButton(holder.followingAsset.getFollows());
            holder.showToast(((Throwable) throwable).getMessage());
        }
    }
}
