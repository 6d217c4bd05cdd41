/*
 * Shows one tag in the popup list and toggles its selection on click. Selection lives on the
 * TagAsset itself, so bind restores it after recycling and PopupAdapter.buildTagString can read it
 * later. The selected colour comes from LanguageThemeHelper, and unselected rows use black.
 */
package app.sample.com.sample.views.popup.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sample.com.sample.views.popup.listener.PopupItemListener;

import com.mimeza.R;
import com.zalvefen.helpers.LanguageThemeHelper;
import com.zalvefen.model.entity.TagAsset;
import com.ralnofen.common.view.customview.fontview.NHTextView;

/**
 * Holder for Tag items
 */
public class TagViewHolder extends RecyclerView.ViewHolder {
    private NHTextView titleView;
    private TagAsset tag;
    private PopupItemListener listener;
    private View itemView;

    public TagViewHolder(View itemView, PopupItemListener listener) {
        super(itemView);
        this.itemView = itemView;
        titleView = (NHTextView) itemView.findViewById(R.id.tab_title);
        this.listener = listener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tag != null && listener != null) {
                    // The flag is flipped on the asset before the listener runs, so the listener
                    // sees the new state.
                    setSelectedState(!tag.isSelected());
                    listener.onItemSelected(tag);
                }
            }
        });
    }

    /**
     * The asset must be non-null, because getName is called on it without a check.
     */
    public void bind(TagAsset asset) {
        this.tag = asset;
        titleView.setText(this.tag.getName());
        setSelectedState(tag.isSelected());
    }

    private void setSelectedState(boolean selected) {
        // Writing the flag here keeps the asset's state and the text colour in step.
        tag.setSelected(selected);
        if (selected) {
            titleView.setTextColor(LanguageThemeHelper.getSelectedColor());
        } else {
            titleView.setTextColor(itemView.getResources().getColor(R.color.color_black));
        }
    }
}
