/*
 * Exposes the user-content feed screen's views as typed fields: a refresh container, the feed
 * list, a fullscreen progress bar, a pagination loader and an error container. The constructor
 * maps the inflated tree once into six slots and casts each slot into a final field. No data is
 * bound; the dirty long only records that invalidateAll asked for a pass, and executeBindings
 * clears it.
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

public class FragmentUgcFeedBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final LinearLayout errorParent;

    @NonNull
    public final LinearLayout paginationLoader;

    @NonNull
    public final NHSwipeToRefresh feedRefresh;

    @NonNull
    public final ContentLoadingProgressBar fullscreenFeedProgress;

    @NonNull
    public final RecyclerView ugcFeedList;

    @NonNull
    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    static {
        // There are no includes, so every slot is filled from the root or from the id table below.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The ids fill slots 1 to 5 and the root takes slot 0, giving the six slots passed to
        // mapBindings.
        sViewsWithIds.put(R.id.feed_refresh, 1);
        sViewsWithIds.put(R.id.ugc_feed_list, 2);
        sViewsWithIds.put(R.id.ugc_fullscreen_feed_progress, 3);
        sViewsWithIds.put(R.id.feed_pagination_loader, 4);
        sViewsWithIds.put(R.id.error_parent, 5);
    }

    public FragmentUgcFeedBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Zero observed fields, so onFieldChange never has a case to run.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.errorParent = (LinearLayout) bindings[5];
        this.paginationLoader = (LinearLayout) bindings[4];
        this.feedRefresh = (NHSwipeToRefresh) bindings[1];
        // After mapping, the root's layout tag is cleared, and setRootTag then stores this binding
        // on the root view.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ugcFeedList = (RecyclerView) bindings[2];
        this.fullscreenFeedProgress = (ContentLoadingProgressBar) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 exists here; it replaces the initial -1.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until the first executeBindings clears the bit set by the constructor.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable)  {
        boolean variableSet = true;
            // No variables are declared, so every id returns true without storing anything.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The pass reads and clears the flags under the lock and changes no views.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentUgcFeedBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout passes; any other tag, or none, throws with that
        // tag in the message.
        if (!"layout/fragment_ugc_feed_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUgcFeedBinding(bindingComponent, view);
    }
}
