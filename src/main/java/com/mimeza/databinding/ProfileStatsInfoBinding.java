/*
 * Maps the profile_stats_info tree into two fields, the root scroll view and the inner container,
 * and marks itself dirty. Its only state is a dirty flag guarded by the instance lock:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reports whether it is still set. bind wraps an existing view only when its tag names this
 * layout.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mimeza.R;

/**
 * Wraps profile_stats_info. The root is the HorizontalScrollView; ProfileFragment adds one
 * profile_stats_count_view per count into statsContainer.
 */
public class ProfileStatsInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    public final HorizontalScrollView horizontalScroll;
    public final LinearLayout statsContainer;
    /**
     * -1 keeps the binding pending until the first pass resets it.
     */
    private long dirtyFlags = -1;

    public ProfileStatsInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: 0 is the root scroll view, 1 the view with id profile_stats_linear_container.
        Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewIds);
        this.horizontalScroll = (HorizontalScrollView) bindings[0];
        // Clears the layout marker on the root before setRootTag attaches this binding to it.
        this.horizontalScroll.setTag((Object) null);
        this.statsContainer = (LinearLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and stores nothing, since this layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so no change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No variables: a pass only clears the flags.
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    /**
     * A view inflated from another layout has a different tag and is rejected with
     * RuntimeException.
     */
    public static ProfileStatsInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/profile_stats_info_0".equals(view.getTag())) {
            return new ProfileStatsInfoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // Slot 1 must match the index the constructor casts to LinearLayout.
        viewIds.put(R.id.profile_stats_linear_container, 1);
    }
}
