package app.sample.com.sample.views.profile.follow2;

final class FollowErrorConsumer implements io.reactivex.b.e {

    private final ProfileFollowerViewHolder owner;

    private FollowErrorConsumer(ProfileFollowerViewHolder owner) {
        this.owner = owner;
    }

    public static io.reactivex.b.e of(ProfileFollowerViewHolder owner) {
        return new FollowErrorConsumer(owner);
    }

    @Override
    public void a(Object throwable) {
        // A failed follow resets the asset to not following and redraws the button. The toast
        // shows getMessage(), which may be null.
        owner.followerAsset.setFollows(false);
        owner.updateFollowButton(owner.followerAsset.getFollows());
        owner.showToast(((Throwable) throwable).getMessage());
    }
}
