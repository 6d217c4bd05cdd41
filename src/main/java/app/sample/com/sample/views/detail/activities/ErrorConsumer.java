/*
 * A stateless RxJava consumer that passes each Throwable to the static
 * UGCDetailActivity.onAssetLoadError. Because it holds no state, one shared INSTANCE serves every
 * subscription.
 */
package app.sample.com.sample.views.detail.activities;

final class ErrorConsumer implements io.reactivex.functions.Consumer {
    private static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {
    }

    public static io.reactivex.functions.Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object obj) {
        UGCDetailActivity.onAssetLoadError((Throwable) obj);
    }
}
