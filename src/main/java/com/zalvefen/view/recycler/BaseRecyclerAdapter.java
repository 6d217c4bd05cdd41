/*
 * Holds a list of items for a RecyclerView and turns the framework's untyped adapter calls into
 * typed ones. onCreateViewHolder and onBindViewHolder route to createItemViewHolder and
 * bindViewHolder, which call the subclass's inflateViewHolder and bindItem. The subclass also
 * supplies the view type and stable id for each position. addItems appends items and reports them
 * to onItemsUpdated, and clearItems empties the list.
 */
package com.zalvefen.view.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalvefen.view.holder.ScaledViewHolder;
import com.ralnofen.common.helper.common.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Base recycler adapter backed by a list of items.
 */
public abstract class BaseRecyclerAdapter<T, VH extends ScaledViewHolder> extends
        RecyclerView.Adapter {

    public static final String TAG = BaseRecyclerAdapter.class.getSimpleName();
    protected LayoutInflater layoutInflater;
    protected ArrayList<T> items = new ArrayList<T>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast to ScaledViewHolder holds because every holder comes from inflateViewHolder,
        // whose return type VH extends ScaledViewHolder.
        bindViewHolder((ScaledViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public VH createItemViewHolder(ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            // The inflater is built from the first parent's context and reused for every later
            // holder.
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        Logger.v(TAG, "creating viewholder..  ");
        return inflateViewHolder(layoutInflater, parent, viewType);
    }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(ScaledViewHolder holder, final int position) {
        Logger.v(TAG, "binding viewholder for position :: " + position);
        final T item = getItem(position);
        // The cast to VH is not checked at run time, and item is null when getItem cannot reach
        // the position, so bindItem can receive null.
        bindItem((VH) holder, item, position);
    }

    public List<T> getItems() {
        return items;
    }

    protected void addItems(List<T> posts) {
        if (items == null) {
            items = new ArrayList<T>();
        }
        if (posts != null) {
            // The base class does not notify RecyclerView here; onItemsUpdated, called with
            // isHeadUpdate true and only the new items, is the hook for that, and its base version
            // only logs the count.
            items.addAll(posts);
            onItemsUpdated(true, posts);
        }
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            // Unlike addItems, clearing triggers a full notifyDataSetChanged.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int location) {
        T item = null;
        // Returns null for an empty list or an out-of-range position; for example, location 5 in a
        // list of 3 makes get throw IndexOutOfBoundsException, which is caught.
        if (items.size() > 0) {
            try {
                item = items.get(location);
            } catch (Exception ex) {
                item = null;
            }
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
          // RecyclerView relies on these ids only when stable ids are enabled through
          // setHasStableIds(true).
          return getItemIdForPosition(position);
    }

    protected void onItemsUpdated(boolean isHeadUpdate, List<T> items) {
        Logger.v(TAG, "items updated to adapter :: " + items.size());
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    protected abstract int getViewType(int position);

    protected abstract long getItemIdForPosition(int position);

    protected abstract void bindItem(VH holder, T item, int position);

    protected abstract VH inflateViewHolder(LayoutInflater inflater, ViewGroup parent,
                                            int viewType);

}
