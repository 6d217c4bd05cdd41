/*
 * Binds one feed asset into the ugc_feed_item layout. accept stores the asset, pushes it into the
 * data binding, sets a language community badge, loads the thumbnail and reports the bind to an
 * optional ItemClickListener. A tap on the card builds an Intent for UGCDetailActivity carrying
 * the referrer and section. It hands that Intent, with the position and asset, to the
 * IntentResultListener and logs a card click for analytics. onClick reads the asset that accept
 * stored, so accept must have run first.
 */
package app.sample.com.sample.views.landing.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.sample.com.sample.analytics.MimezaAnalyticsHelper;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.views.callbacks.ItemClickListener;
import app.sample.com.sample.views.detail.activities.UGCDetailActivity;
import app.sample.com.sample.views.profile.community.ProfileFeedFragment;

import com.mimeza.R;
import com.mimeza.databinding.UgcFeedItemBinding;
import com.zalvefen.utils.ImageUtils;
import com.zalvefen.view.adapters.LanguageMaskAdapter;
import com.zalvefen.view.holder.ScaledViewHolder;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.callback.IntentResultListener;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.sdk.network.image.ImageLoader;

import java.lang.ref.WeakReference;

public class FeedBannerViewHolder extends ScaledViewHolder implements View.OnClickListener {
    public final static String TAG = FeedBannerViewHolder.class.getSimpleName();

    private UgcFeedItemBinding binding;
    private IntentResultListener listener;
    private PageReferrer referrer;
    private final MimezaAnalyticsEventSection section;
    private ItemClickListener callback;
    private WeakReference<Context> contextRef;
    private UGCFeedAsset asset;

    public FeedBannerViewHolder(UgcFeedItemBinding binding, IntentResultListener listener, PageReferrer referrer, ItemClickListener callback, MimezaAnalyticsEventSection section) {
        super(binding.getRoot());
        this.binding = binding;
        this.listener = listener;
        this.referrer = referrer;
        this.callback = callback;
        this.section = section;
        contextRef = new WeakReference<>(binding.getRoot().getContext());
        // The whole card root is the click target, so onClick receives a tap anywhere on the item.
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
        // Applies the bindings now rather than on the next frame, so the views show this asset
        // before the badge and image are set over them.
        binding.executePendingBindings();
        setCommunityIcon();
        loadImage(asset);
        if (callback != null) {
            // Runs on every bind, not on a tap; taps go through onClick.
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
        // Loads the thumbnail URL, not the image URL, into the communityIcon view. The image is
        // centred without scaling, and a placeholder shows until it arrives.
        ImageLoader.load(ImageUtils.getQualifiedUrl(asset.getThumbnailUrl(), ImageUtils.URL_TYPE.IMAGE))
                .placeholder(R.drawable.image_placeholder)
                .into(binding.communityIcon, ImageView.ScaleType.CENTER);
    }

    private void setCommunityIcon() {
        // Inside ProfileFeedFragment the badge is left untouched and keeps whatever visibility the
        // layout or an earlier bind gave it.
        if (!(listener instanceof ProfileFeedFragment)) {
            // A missing community page or an empty language code hides the badge.
            if(asset.getCommunityPage() == null || AndroidUtils.isEmpty(asset.getCommunityPage().getLanguageCode())) {
                binding.feedItemImage.setVisibility(View.GONE);
            } else {
                int resId;
                // Maps the language to its badge drawable. A language other than Hindi, Tamil,
                // Telugu or Malayalam falls back to the English badge.
                switch ( (LanguageMaskAdapter.Language.fromLanguageCode(asset.getCommunityPage().getLanguageCode()))) {
                    case HINDI:
                        resId = R.drawable.ic_feed_community_icon_hindi;
                        break;
                    case TAMIL:
                        resId = R.drawable.ic_feed_community_icon_tamil;
                        break;
                    case TELUGU:
                        resId = R.drawable.ic_feed_community_icon_telugu;
                        break;
                    case MALAYALAM:
                        resId = R.drawable.ic_feed_community_icon_malayalam;
                        break;
                    default:
                        resId = R.drawable.ic_feed_community_icon_english;
                        break;
                }
                // Visibility is set again here because a recycled holder may have hidden the badge
                // for an earlier asset.
                binding.feedItemImage.setVisibility(View.VISIBLE);
                binding.feedItemImage.setImageResource(resId);
            }
        }
    }
}
