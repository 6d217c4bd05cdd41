/*
 * A stateless, shared function that turns a UGCBaseAsset into an item by passing it to
 * DetailVideoViewHolder.toItem; any other input fails the cast with ClassCastException.
 */
package app.sample.com.sample.views.detail.viewholder;

import com.ralnofen.common.model.entity.UGCBaseAsset;

import io.reactivex.functions.Function;

final class AssetToItemMapper implements Function {

    private static final AssetToItemMapper INSTANCE = new AssetToItemMapper();

    private AssetToItemMapper() {}

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object uGCBaseAsset) {
        return DetailVideoViewHolder.toItem((UGCBaseAsset) uGCBaseAsset);
    }
}
