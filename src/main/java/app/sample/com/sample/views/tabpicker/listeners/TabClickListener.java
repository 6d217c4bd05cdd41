package app.sample.com.sample.views.tabpicker.listeners;

import com.ralnofen.dhutil.model.entity.upgrade.TabInfo;

/**
 * Callback when a tab item is clicked.
 */

public interface TabClickListener {
    /**
     * Receives the tab bound to the clicked row; TabViewHolder never passes null.
     */
    void onTabClick (TabInfo tab);

}
