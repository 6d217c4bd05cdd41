/*
 * Shows one language in the popup list, naming it and colouring the text with the language's
 * primary colour. A click on the row forwards the bound LanguageAsset to the PopupItemListener.
 */
package app.sample.com.sample.views.popup.holder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sample.com.sample.views.popup.listener.PopupItemListener;

import com.mimeza.R;
import com.zalvefen.model.entity.LanguageAsset;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.view.customview.fontview.NHTextView;

/**
 * Language item view holder
 */
public class LanguageViewHolder extends RecyclerView.ViewHolder {
    private NHTextView titleView;
    private LanguageAsset language;
    private PopupItemListener listener;
    private View itemView;

    public LanguageViewHolder(View itemView, PopupItemListener listener) {
        super(itemView);
        this.itemView = itemView;
        titleView = (NHTextView) itemView.findViewById(R.id.tab_title);
        this.listener = listener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before any bind does nothing, because language is still null.
                if (language != null && listener != null) {
                    listener.onItemSelected(language);
                }
            }
        });
    }

    public void bind(LanguageAsset asset) {
        // A null asset leaves the previous language and text in place.
        if (asset != null) {
            this.language = asset;
            titleView.setText(this.language.getName());
            // Color.parseColor throws on a malformed or missing colour string; the exception is
            // logged and the text keeps its current colour.
            try {
                titleView.setTextColor(Color.parseColor(this.language.getPrimaryColor()));
            } catch (Exception e) {
                Logger.caughtException(e);
            }
        }

    }
}
