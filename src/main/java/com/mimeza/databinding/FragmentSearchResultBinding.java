/*
 * Holds typed references to the search result screen's views: a refresh container, the result
 * list, two progress bars, a pagination loader and an error container. The constructor maps the
 * inflated tree once into a seven-slot array and casts each slot into a final field. Nothing is
 * bound from data afterwards. The dirty long only records that a refresh was requested, and
 * executeBindings clears it without touching any view.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.mimeza.R;
import com.ralnofen.common.view.customview.NHSwipeToRefresh;

public class FragmentSearchResultBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final LinearLayout errorParent;

    @NonNull
    public final ContentLoadingProgressBar feedProgress;

    @NonNull
    public final NHSwipeToRefresh feedRefresh;

    @NonNull
    public final ContentLoadingProgressBar fullscreenFeedProgress;

    @NonNull
    public final RecyclerView searchResultList;

    @NonNull
    public final LinearLayout paginationLoading;

    @NonNull
    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    static {
        // There are no included layouts, so every slot comes either from the root or from the id
        // table below.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The ids fill slots 1 to 6 and the root takes slot 0, which matches the size of 7 passed
        // to mapBindings.
        sViewsWithIds.put(R.id.feed_refresh, 1);
        sViewsWithIds.put(R.id.search_result_feed_list, 2);
        sViewsWithIds.put(R.id.search_result_fullscreen_feed_progress, 3);
        sViewsWithIds.put(R.id.search_result_feed_progress, 4);
        sViewsWithIds.put(R.id.search_result_pagination_loading, 5);
        sViewsWithIds.put(R.id.error_parent, 6);
    }

    public FragmentSearchResultBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Zero observed fields, so no change notices can reach onFieldChange.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.errorParent = (LinearLayout) bindings[6];
        this.feedProgress = (ContentLoadingProgressBar) bindings[4];
        // Slot order follows the id table rather than the order of the fields; each cast must
        // match the view type in the layout, or a ClassCastException is thrown.
        this.feedRefresh = (NHSwipeToRefresh) bindings[1];
        this.fullscreenFeedProgress = (ContentLoadingProgressBar) bindings[3];
        this.searchResultList = (RecyclerView) bindings[2];
        this.paginationLoading = (LinearLayout) bindings[5];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding ever uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first executeBindings, because the
            // constructor's invalidateAll leaves 0x1 set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable)  {
        boolean variableSet = true;
            // With no variables declared, any id is reported as set and nothing changes.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No cases: every change notice returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing under the lock is all the pass does; after it, hasPendingBindings returns
            // false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentSearchResultBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // The check passes only on a root inflated from this layout; any other tag, including
        // none, throws with that tag printed.
        if (!"layout/fragment_search_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSearchResultBinding(bindingComponent, view);
    }
}
