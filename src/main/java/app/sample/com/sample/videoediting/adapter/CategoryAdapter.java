/*
 * Keeps the selection on the CategoryAsset objects themselves, in the list the caller passed in,
 * so the caller sees the same flags. A tap goes from a holder's click listener to select, which
 * leaves exactly one flag set and rebinds every row so the colours follow. The tap then reaches
 * the ItemClickListener with the row's stored position.
 */
package app.sample.com.sample.videoediting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sample.com.sample.videoediting.listeners.ItemClickListener;

import com.mimeza.R;
import com.zalvefen.helpers.LanguageThemeHelper;
import com.zalvefen.model.entity.CategoryAsset;
import com.ralnofen.common.view.customview.fontview.NHTextView;

import java.util.List;

/**
 * Grid of a language's categories. One category is selected at a time; a tap selects it and
 * reports the position to the listener.
 */
public class CategoryAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The list is not copied: it is the caller's list, read on every count and bind and changed by
     * select.
     */
    private List<CategoryAsset> categories;
    private ItemClickListener listener;

    public CategoryAdapter(Context context, List<CategoryAsset> categories, ItemClickListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }

    /**
     * @return the selected category, or null before the first tap
     */
    public CategoryAsset getSelectedCategory() {
        // Returns the first flagged category, which may have been flagged before the adapter got
        // the list.
        for (CategoryAsset category : categories) {
            if (category.isSelected()) {
                return category;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the adapter's own context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.ugc_category_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CategoryViewHolder) holder).bind(position);
    }

    /**
     * Sets the flag for the tapped position and clears all others. The full refresh also recolours
     * the row that lost the selection: with B selected, tapping C clears B, sets C, and both rows
     * rebind.
     */
    private void select(int position) {
        for (int i = 0; i < categories.size(); i++) {
            categories.get(i).setSelected(i == position);
        }
        notifyDataSetChanged();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        private NHTextView nameView;
        /**
         * Set on every bind, since the click listener is created once per holder.
         */
        private int position;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = (NHTextView) itemView.findViewById(R.id.category_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection changes before the listener runs, so the listener can already
                    // read it through getSelectedCategory.
                    select(position);
                    if (listener != null) {
                        listener.onItemClick(position, v);
                    }
                }
            });
        }

        public void bind(int position) {
            // Kept for the click listener, which reads this field instead of asking for a fresh
            // adapter position.
            this.position = position;
            CategoryAsset category = categories.get(position);
            nameView.setText(category.getName());
            // A selected row takes the current theme colour; other rows take the black colour
            // resource.
            if (category.isSelected()) {
                nameView.setTextColor(LanguageThemeHelper.getSelectedColor());
            } else {
                nameView.setTextColor(context.getResources().getColor(R.color.color_black));
            }
        }
    }
}
