/*
 * An RxJava consumer that casts each emitted item to Throwable. Unlike the static forwarders, it
 * calls the instance method handleError on the activity captured by of.
 */
package app.sample.com.sample.views.detail.activities;

final class ErrorLogger implements io.reactivex.functions.Consumer {
    private final UGCDetailActivity activity;

    private ErrorLogger(UGCDetailActivity activity) {
        this.activity = activity;
    }

    public static io.reactivex.functions.Consumer of(UGCDetailActivity activity) {
        return new ErrorLogger(activity);
    }

    @Override
    public final void accept(Object obj) {
        this.activity.handleError((Throwable) obj);
    }
}
