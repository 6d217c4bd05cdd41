/*
 * Wraps only the root ConstraintLayout of its layout. The constructor clears the root's marker
 * tag, attaches the binding and marks it dirty. A binding pass does nothing but clear the dirty
 * flag, so its parent's invalidate and execute calls only change pending state.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Root-only binding of toolbar_profile_meta_layout, included by DetailVideoToolbarLayoutBinding,
 * which invalidates and executes it as a child. No view is looked up by id.
 */
public class ToolbarProfileMetaLayoutBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    /**
     * Null because no view besides the root is looked up; mapBindings fills only slot 0.
     */
    private static final SparseIntArray viewsWithIds = null;
    private long mDirtyFlags;
    public final ConstraintLayout rootLayout;

    public ToolbarProfileMetaLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // -1 marks the binding pending until the first pass.
        this.mDirtyFlags = -1;
        // One slot: the root.
        Object[] bindings = mapBindings(bindingComponent, root, 1, includes, viewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and stores nothing.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clearing the flag is the whole pass; no view is written.
     */
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public static ToolbarProfileMetaLayoutBinding bind(View view, DataBindingComponent component) {
        if ("layout/toolbar_profile_meta_layout_0".equals(view.getTag())) {
            return new ToolbarProfileMetaLayoutBinding(component, view);
        }
        // A mismatched tag means another layout, so construction is refused.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
