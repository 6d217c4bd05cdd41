/*
 * An RxJava consumer that forwards each emitted item, cast to UGCBaseApiResponse, to
 * UGCDetailActivity.onAssetApiResponse, together with the activity and asset bound by of.
 */
package app.sample.com.sample.views.detail.activities;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import com.zalvefen.model.entity.UGCBaseApiResponse;

final class AssetApiResponseConsumer implements io.reactivex.functions.Consumer {
    private final UGCDetailActivity activity;
    private final UGCFeedAsset asset;

    private AssetApiResponseConsumer(UGCDetailActivity activity, UGCFeedAsset asset) {
        this.activity = activity;
        this.asset = asset;
    }

    public static io.reactivex.functions.Consumer of(UGCDetailActivity activity, UGCFeedAsset asset) {
        return new AssetApiResponseConsumer(activity, asset);
    }

    @Override
    public final void accept(Object obj) {
        // The cast throws ClassCastException if the stream emits any other type.
        UGCDetailActivity.onAssetApiResponse(this.activity, this.asset, (UGCBaseApiResponse) obj);
    }
}
