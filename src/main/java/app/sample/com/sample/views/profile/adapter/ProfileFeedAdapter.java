/*
 * Adapts a profile tab's feed items to view holders, picking the holder kind from the tab's
 * display type. LIST tabs get list-row holders and COMMUNITY_GRID tabs get a card holder per item
 * built from the card type returned by getViewType; any other type gets a grid-cell holder. During
 * binding, grid cells are resized to fit a third of the screen width, and community cards are laid
 * out as a full-span banner or a single-span card in a StaggeredGridLayoutManager. Items come in
 * through the constructor only for list views; otherwise the caller adds them with setItems.
 */
package app.sample.com.sample.views.profile.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sample.com.sample.helpers.UgcFeedCardHelper;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.views.callbacks.ItemClickListener;
import app.sample.com.sample.views.landing.viewholder.FeedBannerViewHolder;
import app.sample.com.sample.views.landing.viewholder.FeedItemViewHolder;
import app.sample.com.sample.views.landing.viewholder.FeedViewHolderFactory;
import app.sample.com.sample.views.profile.follow2.ProfileFeedItemAltViewHolder;
import app.sample.com.sample.views.profile.follow2.ProfileFeedItemViewHolder;

import com.mimeza.R;
import com.mimeza.databinding.ProfileFeedGridItemBinding;
import com.mimeza.databinding.ProfileFeedListItemBinding;
import com.zalvefen.model.entity.DisplayCardType;
import com.zalvefen.model.entity.TVContentScale;
import com.zalvefen.model.entity.UGCProfileAsset;
import com.zalvefen.utils.ImageUtils;
import com.zalvefen.view.recycler.BaseRecyclerAdapter;
import com.zalvefen.view.holder.ScaledViewHolder;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.callback.IntentResultListener;
import com.ralnofen.common.helper.common.AndroidUtils;

import java.util.ArrayList;

public class ProfileFeedAdapter extends BaseRecyclerAdapter<UGCFeedAsset, ScaledViewHolder> {

    private PageReferrer referrer;
    private IntentResultListener clickListener;
    private ItemClickListener actionListener;
    private final MimezaAnalyticsEventSection eventSection;
    /**
     * Read on every inflate and getViewType call, so it must be non-null for the adapter's whole
     * life.
     */
    private UGCProfileAsset.ProfileTabFeed profileTab;

    public ProfileFeedAdapter(ArrayList<UGCFeedAsset> items, IntentResultListener clickListener,
                              boolean isListView, ItemClickListener actionListener,
                              PageReferrer referrer,
                              MimezaAnalyticsEventSection eventSection,
                              UGCProfileAsset.ProfileTabFeed profileTab) {
        // For grid layouts the adapter starts empty even when items are passed; they must be added
        // later through setItems.
        if (isListView) {
            addItems(items);
        }
        this.referrer = referrer;
        this.clickListener = clickListener;
        this.actionListener = actionListener;
        this.eventSection = eventSection;
        this.profileTab = profileTab;
    }

    @Override
    protected ScaledViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // viewType matters only for COMMUNITY_GRID, where getViewType encoded the card type index
        // and DisplayCardType.fromIndex turns it back into a card type for the factory.
        switch (profileTab.getDisplayType()) {
            case LIST:
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout
                        .profile_feed_list_item, parent, false);
                return new ProfileFeedItemAltViewHolder((ProfileFeedListItemBinding) binding, clickListener,
                        actionListener, referrer, eventSection);
            case COMMUNITY_GRID:
                return FeedViewHolderFactory.create(DisplayCardType.fromIndex(viewType), parent, inflater,
                        clickListener, referrer, actionListener, eventSection);
            default:
                binding = DataBindingUtil.inflate(inflater, R.layout
                        .profile_feed_grid_item, parent, false);
                return new ProfileFeedItemViewHolder((ProfileFeedGridItemBinding) binding, clickListener,
                        actionListener, referrer, eventSection);
        }
    }

    @Override
    protected void bindItem(ScaledViewHolder holder, UGCFeedAsset asset, int position) {
        // Only grid-cell holders get a computed size; list rows and community cards keep their
        // layout sizes.
        if (holder instanceof ProfileFeedItemViewHolder) {
            applyImageSize(asset, holder.itemView);
        }
        if (holder instanceof FeedBannerViewHolder ||
                holder instanceof FeedItemViewHolder) {
            // A banner layout is used only at position 0 and only if that item resolves to
            // FEED_BANNER; a banner-type item anywhere else is laid out as an ordinary card. The
            // casts require the RecyclerView to use a StaggeredGridLayoutManager, otherwise they
            // throw ClassCastException.
            if (position == 0 && DisplayCardType.FEED_BANNER.getName().equalsIgnoreCase(
                    UgcFeedCardHelper.resolveCardType(items.get(position)).getName())) {
                UgcFeedCardHelper.applyBannerLayout(holder.itemView);
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            } else {
                UgcFeedCardHelper.applyCardLayout(asset, holder.itemView);
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(false);
            }
        }

        // A null item still gets the layout steps above but is never handed to the holder.
        if (asset != null) {
            holder.accept(asset);
        }
    }

    @Override
    protected int getViewType(int position) {
        // All other display types use a single holder kind, so they share view type 0.
        if (profileTab.getDisplayType() == UGCProfileAsset.ProfileTabFeed.ProfileFeedDisplayType.COMMUNITY_GRID) {
            return UgcFeedCardHelper.resolveCardType(items.get(position)).getIndex();
        }
        return 0;
    }

    /**
     * Goes through addItems, the same path the constructor uses for list views.
     */
    public void setItems(ArrayList<UGCFeedAsset> items) {
        addItems(items);
    }

    /**
     * Expects pixelSize as "WIDTHxHEIGHT"; a missing value is filled with the screen size and
     * written back into the entity. A positive orientation swaps the two sides, so "1920x1080"
     * becomes 1080 wide and 1920 tall. The result is fitted into a box one third of the screen
     * wide and 1.77 times that tall: on a 1080-pixel screen that is 360 by (int) 637.2 = 637. A
     * value without an "x" or with non-numeric parts throws.
     */
    private void applyImageSize(UGCFeedAsset entity, View itemView) {
        if (AndroidUtils.isEmpty(entity.getPixelSize())) {
            entity.setPixelSize(AndroidUtils.getScreenWidth() + "x" + AndroidUtils.getScreenHeight());
        }
        String[] dims = (entity.getPixelSize()).split("x");
        int width = Integer.parseInt(dims[0]);
        int height = Integer.parseInt(dims[1]);
        if (!AndroidUtils.isEmpty(entity.getOrientation()) && Integer.parseInt(entity.getOrientation()) > 0) {
            //swap the width and height for rotated images
            width = Integer.parseInt(dims[1]);
            height = Integer.parseInt(dims[0]);
        }
        TVContentScale newSize = ImageUtils.getFittedScale(
                itemView.getContext(), width, height, (AndroidUtils.getScreenWidth() / 3),
                (int) ((AndroidUtils.getScreenWidth() / 3) * 1.77));

        // New ConstraintLayout params replace the old ones, so any margins set on the item view
        // are dropped.
        itemView.setLayoutParams(new ConstraintLayout.LayoutParams(newSize.getWidth(), newSize.getHeight()));
    }

    @Override
    protected long getItemIdForPosition(int position) {
        // Stable IDs are hash codes of the content ID, so two different IDs can collide, and a
        // null content ID throws.
        return items.get(position).getContentId().hashCode();
    }
}
