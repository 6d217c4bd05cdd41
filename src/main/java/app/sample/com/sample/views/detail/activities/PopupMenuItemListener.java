/*
 * Adapts a popup menu item click into a call to UGCDetailActivity.onMenuItemSelected. It passes
 * the activity, the feed asset and the list position fixed by of, along with the chosen item.
 */
package app.sample.com.sample.views.detail.activities;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.sample.com.sample.model.entity.UGCFeedAsset;

final class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    private final UGCDetailActivity activity;
    private final UGCFeedAsset asset;
    private final int position;

    private PopupMenuItemListener(UGCDetailActivity activity, UGCFeedAsset asset, int position) {
        this.activity = activity;
        this.asset = asset;
        this.position = position;
    }

    public static PopupMenu.OnMenuItemClickListener of(UGCDetailActivity activity, UGCFeedAsset asset, int position) {
        return new PopupMenuItemListener(activity, asset, position);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // The boolean is returned unchanged; under the PopupMenu contract, true marks the click as
        // handled.
        return UGCDetailActivity.onMenuItemSelected(this.activity, this.asset, this.position, menuItem);
    }
}
