package app.sample.com.sample.views.detail.activities;

import java.util.List;

final class ListTransformer implements io.reactivex.b.f {
    private static final ListTransformer INSTANCE = new ListTransformer();

    private ListTransformer() {
    }

    public static io.reactivex.b.f getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object a(Object obj) {
        return UGCDetailActivity.convertList((List) obj);
    }
}
