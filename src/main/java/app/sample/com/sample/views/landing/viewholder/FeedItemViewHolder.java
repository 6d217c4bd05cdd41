/*
 * Binds one feed asset into the ugc_feed_banner_item layout. accept stores the asset, applies the
 * data binding, loads the asset's image URL into the banner image and reports the bind to an
 * optional ItemClickListener. A tap on the card builds a UGCDetailActivity Intent with the
 * referrer and section. It passes that Intent, with the adapter position and asset, to the
 * IntentResultListener and records a card click for analytics. Unlike FeedBannerViewHolder, it
 * sets no community badge.
 */
package app.sample.com.sample.views.landing.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.sample.com.sample.analytics.MimezaAnalyticsHelper;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.views.callbacks.ItemClickListener;
import app.sample.com.sample.views.detail.activities.UGCDetailActivity;

import com.mimeza.R;
import com.mimeza.databinding.UgcFeedBannerItemBinding;
import com.zalvefen.utils.ImageUtils;
import com.zalvefen.view.holder.ScaledViewHolder;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.callback.IntentResultListener;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.sdk.network.image.ImageLoader;

import java.lang.ref.WeakReference;

public class FeedItemViewHolder extends ScaledViewHolder implements View.OnClickListener {
    public final static String TAG = FeedItemViewHolder.class.getSimpleName();

    private UgcFeedBannerItemBinding binding;
    private IntentResultListener listener;
    private PageReferrer referrer;
    private final MimezaAnalyticsEventSection section;
    private ItemClickListener callback;
    private WeakReference<Context> contextRef;
    private UGCFeedAsset asset;

    public FeedItemViewHolder(UgcFeedBannerItemBinding binding, IntentResultListener listener, PageReferrer referrer, ItemClickListener callback, MimezaAnalyticsEventSection section) {
        super(binding.getRoot());
        this.binding = binding;
        this.listener = listener;
        this.referrer = referrer;
        this.callback = callback;
        this.section = section;
        contextRef = new WeakReference<>(binding.getRoot().getContext());
        // The whole card root is the click target, so a tap anywhere on the item reaches onClick.
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    protected void onBind() {
        //do nothing
    }

    @Override
    public void accept(Object o) {
        // Kept in a field so that onClick can later send the same asset to the listener and to
        // analytics.
        asset = (UGCFeedAsset) o;
        binding.setAsset(asset);
        binding.executePendingBindings();
        loadImage(asset);
        if (callback != null) {
            // Runs on every bind, not on a tap; taps are handled in onClick.
            callback.onItemClick(asset, getAdapterPosition());
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener, a tap does nothing, and no analytics event is sent either.
        if (listener != null) {
            Intent intent = new Intent(binding.getRoot().getContext(), UGCDetailActivity.class);
            intent.putExtra("activityReferrer", referrer);
            intent.putExtra("activitySection", section);
            listener.onResult(intent, getAdapterPosition(), asset);

            MimezaAnalyticsHelper.trackVideoCardClick(asset, referrer, getAdapterPosition(), section);
        }
    }

    private void loadImage(UGCFeedAsset asset) {
        Logger.d(TAG, "downloading image .. ");
        // Uses the image URL rather than the thumbnail, and keeps the banner image view's own
        // scale type.
        ImageLoader.load(ImageUtils.getQualifiedUrl(asset.getImageUrl(), ImageUtils.URL_TYPE.IMAGE))
                .placeholder(R.drawable.image_placeholder)
                .into(binding.bannerImage);
    }
}
