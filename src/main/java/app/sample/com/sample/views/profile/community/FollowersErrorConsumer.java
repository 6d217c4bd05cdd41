package app.sample.com.sample.views.profile.community;

import io.reactivex.b.e;

/**
 * Holds no state, so one shared instance serves every fragment.
 */
final class FollowersErrorConsumer implements e {
    private static final FollowersErrorConsumer INSTANCE;

    private FollowersErrorConsumer() {
    }

    public static e getInstance() {
        return INSTANCE;
    }

    public void a(Object throwable) {
        // errors from the paged load are ignored
    }

    static {
        INSTANCE = new FollowersErrorConsumer();
    }
}
