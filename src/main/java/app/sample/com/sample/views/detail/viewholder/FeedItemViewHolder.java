/*
 * A view holder for a related-feed thumbnail. accept binds a UGCFeedAsset and loads its image. A
 * tap on the row builds a detail-screen intent and hands it to the IntentResultListener rather
 * than starting it here.
 */
package app.sample.com.sample.views.detail.viewholder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.views.detail.activities.UGCDetailActivity;
import app.sample.com.sample.views.detail.interfaces.PositionProvider;

import com.mimeza.databinding.DetailRelatedItemLayoutBinding;
import com.zalvefen.utils.ImageUtils;
import com.zalvefen.view.holder.ScaledViewHolder;
import com.ralnofen.common.helper.callback.IntentResultListener;
import com.ralnofen.sdk.network.image.ImageLoader;

public class FeedItemViewHolder extends ScaledViewHolder implements View.OnClickListener {

    private DetailRelatedItemLayoutBinding binding;
    private IntentResultListener listener;
    private PositionProvider positionProvider;
    private UGCFeedAsset asset;

    public FeedItemViewHolder(DetailRelatedItemLayoutBinding binding, IntentResultListener listener, PositionProvider positionProvider) {
        super(binding.getRoot());
        this.binding = binding;
        binding.getRoot().setOnClickListener(this);
        this.listener = listener;
        this.positionProvider = positionProvider;
    }

    @Override
    protected void onBind() {

    }

    public void setIconVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden play icon takes no layout space.
        binding.relatedItemVideoPlayIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Without a listener or a position source, a tap does nothing. Before any accept, asset is
        // still null and is passed on as null.
        if(listener == null || positionProvider == null) {
            return;
        }

        Intent intent = new Intent(binding.getRoot().getContext(), UGCDetailActivity.class);
        Bundle args = new Bundle();
        // The provider's int is widened to long, so position 3 is stored as 3L under
        // CURRENT_PAGE_INFO_ID.
        args.putLong("CURRENT_PAGE_INFO_ID", positionProvider.getPosition());
        intent.putExtras(args);
        listener.onResult(intent, getAdapterPosition(), asset);
    }

    @Override
    public void accept(Object item) {
        // A null item leaves the previous asset and image in place.
        if(item != null) {
            this.asset = (UGCFeedAsset) item;
            ImageLoader.load(ImageUtils.getQualifiedUrl(asset.getThumbnailUrl(), ImageUtils.URL_TYPE.IMAGE)).into(binding.relatedItemImage);
        }
    }
}
