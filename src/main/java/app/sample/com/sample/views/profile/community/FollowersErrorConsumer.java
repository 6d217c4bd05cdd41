/*
 * Stateless singleton error handler for the followers paging subscription; it drops every error,
 * so the stream ends without any change on screen.
 */
package app.sample.com.sample.views.profile.community;

import io.reactivex.functions.Consumer;

final class FollowersErrorConsumer implements Consumer {
    private static final FollowersErrorConsumer INSTANCE;

    private FollowersErrorConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    public void accept(Object throwable) {
        // errors from the paged load are ignored
    }

    static {
        INSTANCE = new FollowersErrorConsumer();
    }
}
