package app.sample.com.sample.views.detail.activities;

import java.util.List;

final class ListConsumer implements io.reactivex.b.e {
    private final UGCDetailActivity activity;

    private ListConsumer(UGCDetailActivity activity) {
        this.activity = activity;
    }

    public static io.reactivex.b.e of(UGCDetailActivity activity) {
        return new ListConsumer(activity);
    }

    @Override
    public final void a(Object obj) {
        UGCDetailActivity.onListReceived(this.activity, (List) obj);
    }
}
