/*
 * A wrapper around RecyclerView's holder lookup by adapter position that tolerates a null list.
 */
package app.sample.com.sample.utils;

import android.support.v7.widget.RecyclerView;

/**
 * Helpers for RecyclerView look-ups.
 */
public class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    /**
     * The holder laid out for the adapter position, or null when the list is null or that
     * position has no view at present.
     */
    public static RecyclerView.ViewHolder findViewHolderAt(RecyclerView recyclerView, int position) {
        // NO_POSITION is answered with null at once instead of being passed to the list.
        if (recyclerView == null || position == RecyclerView.NO_POSITION) {
            return null;
        }
        return recyclerView.findViewHolderForAdapterPosition(position);
    }
}
