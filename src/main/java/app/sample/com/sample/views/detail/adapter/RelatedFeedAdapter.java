/*
 * Shows related UGC assets in a RecyclerView, with each row bound through a data-binding
 * FeedItemViewHolder that also receives this adapter as its PositionProvider. When a holder asks
 * for a position, the adapter answers with a page id rather than a row index. resolvePageId looks
 * up MimezaPageInfo for the stored id. On a null result it generates a fresh id and registers
 * RELATED_FEED page info holding a read-only view of the current items. All rows share view type
 * 0, and every item id is 0.
 */
package app.sample.com.sample.views.detail.adapter;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.views.detail.interfaces.PositionProvider;
import app.sample.com.sample.views.detail.viewholder.FeedItemViewHolder;

import com.mimeza.R;
import com.mimeza.databinding.DetailRelatedItemLayoutBinding;
import com.zalvefen.model.entity.PageType;
import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;
import com.zalvefen.model.entity.pageinfo.CurrentPageInfo;
import com.zalvefen.view.recycler.BaseRecyclerAdapter;
import com.ralnofen.common.helper.callback.IntentResultListener;
import com.ralnofen.common.view.fragment.FragmentIdProvider;

import java.util.Collections;
import java.util.List;

/**
 * Adapter for Related feed
 */
public class RelatedFeedAdapter extends BaseRecyclerAdapter<UGCFeedAsset, FeedItemViewHolder>
        implements PositionProvider {
    public static final String TAG = RelatedFeedAdapter.class.getSimpleName();
    private IntentResultListener viewHolderHelper;
    private MimezaPageInfo pageInfo;
    private int pageId;
    /**
     * Items are added and observers notified first; viewHolderHelper is only read later, when
     * createRelatedViewHolder hands it to each new holder.
     */
    public RelatedFeedAdapter(List<UGCFeedAsset> items, IntentResultListener viewHolderHelper) {
        addItems(items);
        notifyDataSetChanged();
        this.viewHolderHelper = viewHolderHelper;
    }
    /**
     * The no-argument form leaves the list empty and viewHolderHelper null, so holders built from
     * it receive a null helper.
     */
    public RelatedFeedAdapter () {

    }
    @Override
    protected void bindItem(FeedItemViewHolder holder, UGCFeedAsset item, int position) {
        bindRelatedViewHolder(holder, item, position);
    }

    @Override
    protected FeedItemViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                   int viewType) {
        return createRelatedViewHolder(inflater, parent, viewType);
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    @Override
    protected long getItemIdForPosition(int position) {
        return 0;
    }

    /**
     * Returns the adapter-wide page id, not the caller's row, so holders that ask the same adapter
     * get the value resolvePageId produces at that moment.
     */
    @Override
    public int getPosition() {
        // Resolve the corresponding pageId for this fragment
        return resolvePageId();
    }

    protected FeedItemViewHolder createRelatedViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                         int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        DetailRelatedItemLayoutBinding itemLayoutBinding =
                DataBindingUtil.inflate(inflater, R.layout.detail_related_item_layout,
                        parent, false);
        return new FeedItemViewHolder(itemLayoutBinding, viewHolderHelper, this);
    }

    protected void bindRelatedViewHolder(FeedItemViewHolder holder, UGCFeedAsset item,
                                               int position) {
        if (holder != null) {
            holder.accept(item);
        }
    }
    /**
     * When MimezaPageInfo.getInstance(pageId) returns null, pageId is replaced by a generated id
     * before it is returned. The local pageInfo shadows the field, and the field only receives the
     * newly created instance.
     */
    public int resolvePageId() {
        MimezaPageInfo pageInfo = MimezaPageInfo.getInstance(
                pageId);
        if (pageInfo == null) {
                // First use: register page info holding the current items
                pageId = FragmentIdProvider.getInstance().generateId();
                this.pageInfo = MimezaPageInfo.create(pageId);

                CurrentPageInfo currentPageInfo = new CurrentPageInfo.CurrentPageInfoBuilder(
                        PageType.RELATED_FEED).setNextPageLogic(MimezaPageInfo.END_POINT_TYPE.URL)
                        .build();
                this.pageInfo.setNextPageInfo(currentPageInfo);
                // The stories are an unmodifiable view over items, so later additions to the
                // adapter show through, but the page info cannot change the list.
                this.pageInfo.addStories(Collections.unmodifiableList(items));
        }
        return pageId;
    }
}
