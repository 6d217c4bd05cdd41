/*
 * A stateless RxJava consumer that passes each Throwable to the static
 * UGCDetailActivity.onListError. One shared INSTANCE serves every subscription.
 */
package app.sample.com.sample.views.detail.activities;

final class LoadErrorConsumer implements io.reactivex.functions.Consumer {
    private static final LoadErrorConsumer INSTANCE = new LoadErrorConsumer();

    private LoadErrorConsumer() {
    }

    public static io.reactivex.functions.Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object obj) {
        UGCDetailActivity.onListError((Throwable) obj);
    }
}
