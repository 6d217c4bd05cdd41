/*
 * An RxJava consumer that casts each emitted item to UGCBaseApiResponse and hands it to
 * UGCDetailActivity.onApiResponse, together with the activity and asset fixed when of built it.
 */
package app.sample.com.sample.views.detail.activities;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import com.zalvefen.model.entity.UGCBaseApiResponse;

final class ApiResponseConsumer implements io.reactivex.functions.Consumer {
    private final UGCDetailActivity activity;
    private final UGCFeedAsset asset;

    private ApiResponseConsumer(UGCDetailActivity activity, UGCFeedAsset asset) {
        this.activity = activity;
        this.asset = asset;
    }

    public static io.reactivex.functions.Consumer of(UGCDetailActivity activity, UGCFeedAsset asset) {
        return new ApiResponseConsumer(activity, asset);
    }

    @Override
    public final void accept(Object obj) {
        // The cast throws ClassCastException if the stream emits anything other than a
        // UGCBaseApiResponse.
        UGCDetailActivity.onApiResponse(this.activity, this.asset, (UGCBaseApiResponse) obj);
    }
}
