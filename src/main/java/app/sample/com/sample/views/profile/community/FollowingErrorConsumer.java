/*
 * Single shared Rx error handler for the following-list stream; accept does nothing, so a stream
 * error never changes the screen.
 */
package app.sample.com.sample.views.profile.community;

import io.reactivex.functions.Consumer;

final class FollowingErrorConsumer implements Consumer<Throwable> {

    private final static FollowingErrorConsumer INSTANCE = new FollowingErrorConsumer();

    private FollowingErrorConsumer() { }

    public static Consumer getInstance() { return INSTANCE; }

    @Override
    public void accept(Throwable throwable) {
        // errors from the list stream are ignored
    }
}
