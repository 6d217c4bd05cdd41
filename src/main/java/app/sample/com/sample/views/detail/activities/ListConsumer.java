/*
 * An RxJava consumer that casts each emitted item to a raw List and hands it to
 * UGCDetailActivity.onListReceived, together with the activity captured by of.
 */
package app.sample.com.sample.views.detail.activities;

import java.util.List;

final class ListConsumer implements io.reactivex.functions.Consumer {
    private final UGCDetailActivity activity;

    private ListConsumer(UGCDetailActivity activity) {
        this.activity = activity;
    }

    public static io.reactivex.functions.Consumer of(UGCDetailActivity activity) {
        return new ListConsumer(activity);
    }

    @Override
    public final void accept(Object obj) {
        UGCDetailActivity.onListReceived(this.activity, (List) obj);
    }
}
