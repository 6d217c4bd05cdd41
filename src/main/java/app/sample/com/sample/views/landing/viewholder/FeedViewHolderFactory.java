/*
 * Picks the layout and view holder for a feed card type. FEED_CARD and FEED_BANNER get
 * ugc_feed_banner_item with FeedItemViewHolder. A null type or any other type gets ugc_feed_item
 * with FeedBannerViewHolder. The listener, referrer, callback and section pass unchanged to the
 * holder.
 */
package app.sample.com.sample.views.landing.viewholder;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.sample.com.sample.views.callbacks.ItemClickListener;

import com.mimeza.R;
import com.mimeza.databinding.UgcFeedBannerItemBinding;
import com.mimeza.databinding.UgcFeedItemBinding;
import com.zalvefen.model.entity.DisplayCardType;
import com.zalvefen.view.holder.ScaledViewHolder;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.callback.IntentResultListener;

public class FeedViewHolderFactory {

    public static ScaledViewHolder create(DisplayCardType type, ViewGroup viewGroup, LayoutInflater inflater, IntentResultListener listener,
                                          PageReferrer parentPageReferrer, ItemClickListener callback, MimezaAnalyticsEventSection section) {
        ScaledViewHolder baseViewHolder;

        // Checked before the switch because switching on a null enum throws NullPointerException.
        if (type == null) {
            // attachToParent is false. viewGroup only supplies layout parameters, and attaching
            // the view is left to the caller.
            UgcFeedItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.ugc_feed_item, viewGroup, false);
            baseViewHolder = new FeedBannerViewHolder(binding, listener, parentPageReferrer, callback, section);
        } else {
            switch (type) {
                case FEED_CARD:
                // FEED_CARD falls through, so both card types share the banner layout and holder.
                case FEED_BANNER: {
                    UgcFeedBannerItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.ugc_feed_banner_item, viewGroup, false);
                    baseViewHolder = new FeedItemViewHolder(binding, listener, parentPageReferrer, callback, section);
                    break;
                }

                default: {
                    UgcFeedItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.ugc_feed_item, viewGroup, false);
                    baseViewHolder = new FeedBannerViewHolder(binding, listener, parentPageReferrer, callback, section);
                    break;
                }
            }
        }
        return baseViewHolder;
    }
}
