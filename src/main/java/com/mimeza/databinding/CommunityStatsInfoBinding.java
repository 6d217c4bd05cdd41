/*
 * Binds the community stats info layout and exposes the horizontal scroll root and the linear
 * container inside it. mapBindings fills a two-slot array: slot 0 is the root scroll view, and
 * slot 1 is the container found by its id in the static map. No variables or observed fields
 * exist, so executeBindings only resets the dirty flag. Callers fill the views through the public
 * fields.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mimeza.R;

public class CommunityStatsInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    public final HorizontalScrollView horizontalScroll;
    public final LinearLayout statsContainer;
    private long dirtyFlags = -1;

    public CommunityStatsInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root plus the single mapped container id.
        Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewIds);
        this.horizontalScroll = (HorizontalScrollView) bindings[0];
        // The root is itself a public field here, so its tag is cleared through that field before
        // setRootTag replaces it with this binding.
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
        // Schedules the first executeBindings; until it runs, hasPendingBindings returns true.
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
        // Returns true for any id. This layout declares no variables, so the value is ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static CommunityStatsInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's tag is accepted; any other tag throws.
        if ("layout/community_stats_info_0".equals(view.getTag())) {
            return new CommunityStatsInfoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // Index 1 must match the cast to the container in the constructor.
        viewIds.put(R.id.community_stats_linear_container, 1);
    }
}
