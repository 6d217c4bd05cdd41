/*
 * Adapts ProfileFeedService.handleError to an RxJava Function so getProfileTabFeed can pass it to
 * onErrorResumeNext.
 */
package app.sample.com.sample.views.profile.follow;

final class ProfileFeedErrorMapper implements io.reactivex.functions.Function {

    private final ProfileFeedService owner;

    private ProfileFeedErrorMapper(ProfileFeedService owner) {
        this.owner = owner;
    }

    public static io.reactivex.functions.Function of(ProfileFeedService owner) {
        return new ProfileFeedErrorMapper(owner);
    }

    @Override
    public Object apply(Object error) {
        // RxJava gives onErrorResumeNext only Throwables, so this cast holds.
        return owner.handleError((Throwable) error);
    }
}
