/*
 * Backs the popup list with one of two row kinds, chosen once from the data. Tag rows are used
 * when the first item is a TagAsset; language rows are used otherwise, including for an empty
 * list. Both kinds inflate the same item layout and report clicks to the PopupItemListener.
 * buildTagString reads the selected flags that tag rows toggle.
 */
package app.sample.com.sample.views.popup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.sample.com.sample.views.popup.holder.LanguageViewHolder;
import app.sample.com.sample.views.popup.holder.TagViewHolder;
import app.sample.com.sample.views.popup.listener.PopupItemListener;

import com.mimeza.R;
import com.zalvefen.model.entity.LanguageAsset;
import com.zalvefen.model.entity.TagAsset;
import com.ralnofen.common.helper.common.AndroidUtils;

import java.util.List;

/**
 * Common adapter for popup items
 */
public class PopupAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The same list instance the caller passed; the constructor makes no copy.
     */
    private List<T> items;
    private PopupItemListener listener;
    /**
     * Decided from the first item only, so the list is expected to hold all tags or all languages.
     */
    private boolean isTagMode = false;

    public PopupAdapter(List<T> items, PopupItemListener listener) {
        this.items = items;
        this.listener = listener;
        if (!AndroidUtils.isNullOrEmpty(items)) {
            if (items.get(0) instanceof TagAsset) {
                isTagMode = true;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isTagMode) {
            return new TagViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.view_popup_dialog_item, parent, false),
                    listener);
        } else {

            return new LanguageViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.view_popup_dialog_item, parent, false),
                    listener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast depends on the row kind chosen from the first item in the constructor.
        if (holder instanceof TagViewHolder) {
            ((TagViewHolder) holder).bind((TagAsset) items.get(position));
        } else if (holder instanceof LanguageViewHolder) {
            ((LanguageViewHolder) holder).bind((LanguageAsset) items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Example: tags a (selected), b and c (selected) give "#a #c " with a trailing space. No
     * selection gives an empty string, and language mode returns null.
     */
    public String buildTagString() {
        if (!isTagMode) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < items.size(); i++) {
                TagAsset asset = (TagAsset) items.get(i);
                if (asset.isSelected()) {
                    builder.append("#");
                    builder.append(asset.getName());
                    builder.append(" ");
                }
            }
            return builder.toString();
        }
    }
}
