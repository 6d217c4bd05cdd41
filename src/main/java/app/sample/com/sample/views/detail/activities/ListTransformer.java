/*
 * An RxJava mapping function that passes each emitted List to UGCDetailActivity.convertList.
 * Whatever that returns becomes the next item downstream, and one shared stateless INSTANCE serves
 * all streams.
 */
package app.sample.com.sample.views.detail.activities;

import java.util.List;

final class ListTransformer implements io.reactivex.functions.Function {
    private static final ListTransformer INSTANCE = new ListTransformer();

    private ListTransformer() {
    }

    public static io.reactivex.functions.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object obj) {
        return UGCDetailActivity.convertList((List) obj);
    }
}
