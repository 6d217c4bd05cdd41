/*
 * Rx error consumer that discards every error it receives, shared as one stateless instance.
 */
package app.sample.com.sample.views.profile.community;

import io.reactivex.functions.Consumer;

final class IgnoreErrorConsumer implements Consumer {
    private static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    private IgnoreErrorConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object error) {
    }
}
