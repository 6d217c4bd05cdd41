/*
 * An RxJava consumer that casts each emitted item to UGCBaseAsset and passes it to
 * UGCDetailActivity.onAssetLoaded, together with the activity, feed asset and position bound by
 * of.
 */
package app.sample.com.sample.views.detail.activities;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import com.ralnofen.common.model.entity.UGCBaseAsset;

final class AssetSuccessConsumer implements io.reactivex.functions.Consumer {
    private final UGCDetailActivity activity;
    private final UGCFeedAsset asset;
    /**
     * Stored once at creation and passed through unchanged, so the result goes back to the
     * position that was current when of was called.
     */
    private final int position;

    private AssetSuccessConsumer(UGCDetailActivity activity, UGCFeedAsset asset, int position) {
        this.activity = activity;
        this.asset = asset;
        this.position = position;
    }

    public static io.reactivex.functions.Consumer of(UGCDetailActivity activity, UGCFeedAsset asset, int position) {
        return new AssetSuccessConsumer(activity, asset, position);
    }

    @Override
    public final void accept(Object obj) {
        UGCDetailActivity.onAssetLoaded(this.activity, this.asset, this.position, (UGCBaseAsset) obj);
    }
}
