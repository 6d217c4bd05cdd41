/*
 * Shows a tab name and reports clicks with the bound TabInfo to the TabClickListener.
 */
package app.sample.com.sample.views.tabs.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sample.com.sample.views.tabpicker.listeners.TabClickListener;

import com.mimeza.R;
import com.ralnofen.common.view.customview.fontview.NHTextView;
import com.ralnofen.dhutil.model.entity.upgrade.TabInfo;

/**
 * View Holder for Tab item
 */
public class TabViewHolder extends RecyclerView.ViewHolder {
    private NHTextView titleView;
    private TabInfo tab;
    private TabClickListener listener;
    public TabViewHolder(View itemView, TabClickListener listener) {
        super(itemView);
        titleView = (NHTextView) itemView.findViewById(R.id.tab_title);
        this.listener = listener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before bind are ignored, because tab is still null.
                if (tab != null && listener != null) {
                    listener.onTabClick(tab);
                }
            }
        });
    }

    /**
     * Stores the tab for the click handler before setting its name; tab must not be null.
     */
    public void bind(TabInfo tab) {
        this.tab = tab;
        titleView.setText(tab.getTabName());
    }
}
