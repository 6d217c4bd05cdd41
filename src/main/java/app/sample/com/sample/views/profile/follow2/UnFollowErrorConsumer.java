package app.sample.com.sample.views.profile.follow2;

final class UnFollowErrorConsumer implements io.reactivex.b.e {

    private final ProfileFollowerViewHolder owner;

    private UnFollowErrorConsumer(ProfileFollowerViewHolder owner) {
        this.owner = owner;
    }

    public static io.reactivex.b.e of(ProfileFollowerViewHolder owner) {
        return new UnFollowErrorConsumer(owner);
    }

    @Override
    public void a(Object throwable) {
        // A failed unfollow restores the asset to following and redraws the button. The toast
        // shows getMessage(), which may be null.
        owner.followerAsset.setFollows(true);
        owner.updateFollowButton(owner.followerAsset.getFollows());
        owner.showToast(((Throwable) throwable).getMessage());
    }
}
