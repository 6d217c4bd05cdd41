package app.sample.com.sample.views.profile.follow2;

import io.reactivex.functions.Consumer;

/**
 * When an unfollow call fails, the row goes back to followed, the label is repainted and the
 * throwable's message is shown.
 */
final class UnFollowErrorConsumer implements Consumer {
    private final ProfileFollowingViewHolder holder;

    private UnFollowErrorConsumer(ProfileFollowingViewHolder holder) {
        this.holder = holder;
    }

    public static Consumer of(ProfileFollowingViewHolder holder) {
        return new UnFollowErrorConsumer(holder);
    }


    @Override
    public void accept(Object t) {

        Throwable throwable = (Throwable) t;
        holder.followingAsset.setFollows(true);
        holder.updateFollowButton(holder.followingAsset.getFollows());
        holder.showToast(throwable.getMessage());


    }
}
