package app.sample.com.sample.views.profile.follow2;

import io.reactivex.functions.Consumer;

/**
 * When a follow call fails, the row goes back to not followed, the label is repainted and the
 * throwable's message is shown.
 */
final class FollowErrorConsumer implements Consumer {
    private final ProfileFollowingViewHolder holder;


    private FollowErrorConsumer(ProfileFollowingViewHolder holder) {
        this.holder = holder;
    }

    public static Consumer of(ProfileFollowingViewHolder holder) {
        return new FollowErrorConsumer(holder);
    }


    @Override
    public void accept(Object t) {

        Throwable throwable = (Throwable) t;
        holder.followingAsset.setFollows(false);
        holder.updateFollowButton(holder.followingAsset.getFollows());
        holder.showToast(throwable.getMessage());


    }
}
