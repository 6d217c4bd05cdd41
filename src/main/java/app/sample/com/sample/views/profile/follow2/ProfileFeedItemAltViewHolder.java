/*
 * Binds one feed item in the list layout and turns a tap into a detail-screen request. accept()
 * stores the UGCFeedAsset, fills the data binding, loads the thumbnail and notifies itemListener.
 * onClick then builds an Intent for UGCDetailActivity from the stored asset, position, referrer
 * and section, and hands it to actionListener.
 */
package app.sample.com.sample.views.profile.follow2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.sample.com.sample.analytics.MimezaAnalyticsHelper;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.views.callbacks.ItemClickListener;
import app.sample.com.sample.views.detail.activities.UGCDetailActivity;

import com.mimeza.databinding.ProfileFeedListItemBinding;
import com.zalvefen.utils.ImageUtils;
import com.zalvefen.view.holder.ScaledViewHolder;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.callback.IntentResultListener;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.sdk.network.image.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * This class contains view from item view.
 *
 */
public class ProfileFeedItemAltViewHolder extends ScaledViewHolder implements View
        .OnClickListener {

    public static final String TAG = ProfileFeedItemAltViewHolder.class.getSimpleName();
    /**
     * Set by accept() and read by onClick(). A click before the first bind passes a null asset to
     * the listener and to analytics.
     */
    private UGCFeedAsset feedAsset;
    private IntentResultListener actionListener;
    private ProfileFeedListItemBinding binding;
    private PageReferrer referrer;
    /**
     * Held weakly so the holder does not keep the Context alive; get() may return null once it is
     * collected.
     */
    private WeakReference<Context> contextRef;
    private final MimezaAnalyticsEventSection section;
    private ItemClickListener itemListener;

    public ProfileFeedItemAltViewHolder(ProfileFeedListItemBinding profileFeedItemBinding,
                                        final IntentResultListener callback,
                                        final ItemClickListener itemListener, final PageReferrer referrer,
                                        MimezaAnalyticsEventSection section) {
        super(profileFeedItemBinding.getRoot());
        this.binding = profileFeedItemBinding;
        this.actionListener = callback;
        this.itemListener = itemListener;
        this.referrer = referrer;
        this.section = section;
        this.contextRef = new WeakReference<>(binding.getRoot().getContext());
        binding.getRoot().setOnClickListener(this);
    }

    /**
     * Left empty; all binding work happens in accept().
     */
    @Override
    protected void onBind() {

    }

    @Override
    public void accept(Object object) {
        feedAsset = (UGCFeedAsset) object;
        binding.setAsset(feedAsset);
        binding.executePendingBindings();
        loadImage(feedAsset);
        // itemListener is told on every bind, with the asset and current adapter position, not
        // only on a tap.
        if(itemListener != null) {
            itemListener.onItemClick(feedAsset, getAdapterPosition());
        }
    }

    @Override
    public void onClick(View view) {

        if (actionListener != null) {
            Intent intent = new Intent(binding.getRoot().getContext(), UGCDetailActivity.class);
            intent.putExtra("ugc_selected_feed_asset_position", getAdapterPosition());
            intent.putExtra("activityReferrer", referrer);
            intent.putExtra("activitySection", section);
            // The holder never starts the Intent itself; actionListener receives it together with
            // the position and asset.
            actionListener.onResult(intent, getAdapterPosition(), feedAsset);
            // The card click is tracked only when actionListener is set, after the request has
            // been handed over.
            MimezaAnalyticsHelper.trackVideoCardClick(feedAsset, referrer, getAdapterPosition(), section);
        }
    }

    private void loadImage(UGCFeedAsset ugcFeedAsset) {
        // An empty thumbnail URL leaves the image view as it was.
        if (!AndroidUtils.isEmpty(ugcFeedAsset.getThumbnailUrl())) {
            if (ugcFeedAsset.getThumbnailUrl().startsWith("http") || ugcFeedAsset
                    .getThumbnailUrl().startsWith("https")) {
                //Format
                String url = ugcFeedAsset.getThumbnailUrl().replace
                        ("{thumbnail_type}", "still");
                // By now {thumbnail_type} has become still; a template ending in
                // {thumbnail_type}_{resolution}.jpg is now still_{resolution}.jpg and becomes
                // still_720.jpg two steps later.
                Logger.debug(TAG, "Image Url" + url);
                // pixelSize is split on x: 1280x720 gives [1280, 720], and index 1 is passed
                // first, so getFittedScale receives 720, 1280, 120, 80. A value without an x, or
                // with non-numeric parts, throws from the array index or parseInt, and the
                // exception leaves accept().
                String[] pixelArray = ugcFeedAsset.getPixelSize().split("x");
                ImageUtils.getFittedScale(contextRef.get(), Integer.parseInt
                                (pixelArray[1]), Integer.parseInt(pixelArray[0]),
                        120, 80);
                url = url.replace("{resolution}", "720");
                ImageLoader.load(url).into(binding.videoImage);
            } else {
                // A URL not starting with http is treated as a local file path.
                ImageLoader.load(new File(ugcFeedAsset.getThumbnailUrl()), true).into(binding
                        .videoImage);
            }
        }
    }
}
