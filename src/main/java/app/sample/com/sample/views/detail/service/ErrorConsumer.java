/*
 * Singleton RxJava error handler used by the item-view beacon. It casts the received value to
 * Throwable, logs a fixed message under the beacon service tag, and then reports the exception.
 */
package app.sample.com.sample.views.detail.service;

import com.ralnofen.common.helper.common.Logger;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer {

    private static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) {
        // The unchecked cast relies on this consumer being passed only as the error callback, as
        // postItemView does.
        Throwable throwable = (Throwable) o;
        Logger.error(FeedItemBeaconServiceImpl.TAG, "View API ERROR");//NON-NLS
        Logger.caughtException(throwable);
    }
}
