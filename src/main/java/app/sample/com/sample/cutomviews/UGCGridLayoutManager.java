/*
 * A staggered grid with no behaviour of its own: span count and orientation pass straight to the
 * superclass.
 */
package app.sample.com.sample.cutomviews;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid of the feed, profile and search lists: spanCount columns (or rows) laid out in
 * the given orientation.
 */
public class UGCGridLayoutManager extends StaggeredGridLayoutManager {

    public UGCGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
