/*
 * An RxJava consumer that casts each emitted item to Throwable and passes it to
 * UGCDetailActivity.onAssetFailure, together with the activity and asset captured by of, so the
 * failure can be tied to that asset.
 */
package app.sample.com.sample.views.detail.activities;

import app.sample.com.sample.model.entity.UGCFeedAsset;

final class AssetFailureConsumer implements io.reactivex.functions.Consumer {
    private final UGCDetailActivity activity;
    private final UGCFeedAsset asset;

    private AssetFailureConsumer(UGCDetailActivity activity, UGCFeedAsset asset) {
        this.activity = activity;
        this.asset = asset;
    }

    public static io.reactivex.functions.Consumer of(UGCDetailActivity activity, UGCFeedAsset asset) {
        return new AssetFailureConsumer(activity, asset);
    }

    @Override
    public final void accept(Object obj) {
        UGCDetailActivity.onAssetFailure(this.activity, this.asset, (Throwable) obj);
    }
}
