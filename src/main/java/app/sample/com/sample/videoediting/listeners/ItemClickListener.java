/*
 * Callback for a click on an item, given its position and the clicked view.
 */
package app.sample.com.sample.videoediting.listeners;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(int position, View view);
}
