/*
 * Lists tag strings in a RecyclerView, inflating a TextItemViewHolder from the tag_view layout for
 * each row and giving it the shared IntentResultListener. Ids are stable and equal the row
 * position. Binding reads the item at the holder's live adapter position.
 */
package app.sample.com.sample.views.detail.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.sample.com.sample.views.detail.viewholder.TextItemViewHolder;

import com.mimeza.R;
import com.zalvefen.view.recycler.BaseRecyclerAdapter;
import com.ralnofen.common.helper.callback.IntentResultListener;

import java.util.List;

/**
 * Adapter for tags related to feed asset
 */
public class TagFeedAdapter extends BaseRecyclerAdapter<String, TextItemViewHolder> {
    private IntentResultListener viewHolderHelper;

    public TagFeedAdapter(List<String> tags, IntentResultListener viewHolderHelper) {
        addItems(tags);
        // Stable ids come from getItemIdForPosition, which returns the position itself: row 3 gets
        // id 3.
        setHasStableIds(true);
        this.viewHolderHelper = viewHolderHelper;
    }

    @Override
    protected void bindItem(TextItemViewHolder holder, String item, int position) {
        bindTagViewHolder(holder, item, position);
    }

    @Override
    protected TextItemViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createTagViewHolder(inflater, parent, viewType);
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    @Override
    protected long getItemIdForPosition(int position) {
        return position;
    }

    protected TextItemViewHolder createTagViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                     int viewType) {
        return new TextItemViewHolder(
                inflater.inflate(R.layout.tag_view, parent, false), viewHolderHelper);
    }

    /**
     * Binding reads getItem at holder.getAdapterPosition() rather than using the item argument.
     * The two name the same row when the adapter has no pending changes.
     */
    protected void bindTagViewHolder(TextItemViewHolder holder, String item, int position) {
        if (holder != null) {
            holder.accept(getItem(holder.getAdapterPosition()));
        }
    }
}
