package app.sample.com.sample.views.profile.follow;

/**
 * Forwards each error to its owner's handleError. The cast assumes the argument is a Throwable.
 */
final class ProfileFeedErrorMapper implements io.reactivex.b.f {

    private final ProfileFeedService owner;

    private ProfileFeedErrorMapper(ProfileFeedService owner) {
        this.owner = owner;
    }

    public static io.reactivex.b.f of(ProfileFeedService owner) {
        return new ProfileFeedErrorMapper(owner);
    }

    @Override
    public Object a(Object error) {
        return owner.handleError((Throwable) error);
    }
}
