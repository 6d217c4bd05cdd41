/*
 * Recycler adapter for the UGC feed that turns each UGCFeedAsset into a card view holder and lays
 * the cards out in a staggered grid. getViewType maps an asset to a card type index through
 * UgcFeedCardHelper. inflateViewHolder turns that index back into a DisplayCardType and builds the
 * holder through FeedViewHolderFactory. bindItem sizes the card and hands it the asset. The
 * imageLoader, referrer, callback and section given to the constructor are shared by every holder
 * the adapter creates.
 */
package app.sample.com.sample.views.landing.adapters;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.sample.com.sample.helpers.UgcFeedCardHelper;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.views.callbacks.ItemClickListener;
import app.sample.com.sample.views.landing.viewholder.FeedViewHolderFactory;

import com.zalvefen.model.entity.DisplayCardType;
import com.zalvefen.view.recycler.BaseRecyclerAdapter;
import com.zalvefen.view.holder.ScaledViewHolder;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.callback.IntentResultListener;

import java.util.ArrayList;
import java.util.List;

public class UGCFeedAdapter extends BaseRecyclerAdapter<UGCFeedAsset, ScaledViewHolder> {
    private IntentResultListener imageLoader;
    private PageReferrer referrer;
    private ItemClickListener callback;
    private MimezaAnalyticsEventSection section;

    public UGCFeedAdapter(ArrayList<UGCFeedAsset> assets, IntentResultListener
            imageLoader, PageReferrer referrer, ItemClickListener callback,
                          MimezaAnalyticsEventSection section) {
        super();
        // A null list leaves the adapter empty.
        if (assets != null) {
            items.addAll(assets);
        }
        this.imageLoader = imageLoader;
        this.referrer = referrer;
        this.callback = callback;
        this.section = section;
    }

    @Override
    protected ScaledViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent, int
            viewType) {
        return FeedViewHolderFactory.create(DisplayCardType.fromIndex(viewType), parent,
                inflater, imageLoader, referrer, callback, section);
    }

    @Override
    protected void bindItem(ScaledViewHolder holder, UGCFeedAsset item, int position) {
        // Only a banner at position 0 spans all columns and gets the banner layout; a banner-type
        // item further down is laid out as a normal single-column card.
        if (position == 0 && DisplayCardType.FEED_BANNER.getName().equalsIgnoreCase(
                UgcFeedCardHelper.resolveCardType(items.get(position)).getName())) {
            UgcFeedCardHelper.applyBannerLayout(holder.itemView);
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams())
                    .setFullSpan(true);
        } else {
            UgcFeedCardHelper.applyCardLayout(item, holder.itemView);
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams())
                    .setFullSpan(false);
        }
        holder.accept(item);
    }


    @Override
    protected int getViewType(int position) {
        return UgcFeedCardHelper.resolveCardType(items.get(position)).getIndex();
    }

    public void addItems(ArrayList<UGCFeedAsset> ugcFeedAssets) {
        addUniqueItems(ugcFeedAssets);
    }

    private void addUniqueItems(ArrayList<UGCFeedAsset> ugcFeedAssets) {
        // The count is read once, so each incoming asset is compared only with the items present
        // before this call, and two new assets sharing a content id are both added. The scan is
        // linear per asset: 20 new assets against 100 existing ones make up to 2000 comparisons.
        int itemCount = getItemCount();
        for (UGCFeedAsset asset : ugcFeedAssets) {
            boolean itemFound = false;

            for (int i = 0; i < itemCount; i++) {
                if (getItem(i).getContentId().equals(asset.getContentId())) {
                    itemFound = true;
                    break;
                } else {
                    continue;
                }
            }

            if (!itemFound) {
                items.add(asset);
            }
        }
    }

    @Override
    protected long getItemIdForPosition(int position) {
        // Item ids come from the asset timestamp, so two assets with the same timestamp share an
        // id.
        return getItem(position).getTimestamp();
    }

    @Override
    protected void onItemsUpdated(boolean pagetypeChanged, List<UGCFeedAsset> contentBeforeOpen) {

    }
}
