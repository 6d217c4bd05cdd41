/*
 * Lists TabInfo entries with one feed_dialog_item row each, binding by position. The
 * TabClickListener is passed to every TabViewHolder, so a click returns the tab of that row.
 */
package app.sample.com.sample.views.tabpicker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.sample.com.sample.views.tabs.holder.TabViewHolder;
import app.sample.com.sample.views.tabpicker.listeners.TabClickListener;

import com.mimeza.R;
import com.ralnofen.dhutil.model.entity.upgrade.TabInfo;

import java.util.List;

/**
 * Tab adapter
 */
public class TabAdapter extends RecyclerView.Adapter<TabViewHolder> {
    private List<TabInfo> tabs;
    private TabClickListener listener;

    public TabAdapter(List<TabInfo> tabs, TabClickListener listener) {
        // Keeps the caller's list reference; changes to that list appear only after the owner
        // notifies the adapter.
        this.tabs = tabs;
        this.listener = listener;
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new TabViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.feed_dialog_item, parent, false),
                listener);
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        holder.bind(tabs.get(position));
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }
}
