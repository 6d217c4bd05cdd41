/*
 * Binds the layout whose root carries the tag "layout/activity_profile_ugc_0", exposing the root
 * ConstraintLayout and the FrameLayout found by id profile_fragment_holder. The constructor maps
 * both views, attaches this binding to the root and requests a first pass. There are no variables
 * or observed fields, so invalidateAll, hasPendingBindings and executeBindings only set, test and
 * clear a one-bit dirty mask.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.mimeza.R;

public class ActivityProfileUgcBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 holds the root, so
     * the holder takes slot 1 of 2.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_fragment_holder, 1);
    }
    // views
    public final FrameLayout profileFragmentHolder;
    public final ConstraintLayout rootLayout;

    /**
     * -1 sets every bit, so the binding counts as dirty from the start; the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private long dirtyFlags = -1;
    public ActivityProfileUgcBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 tells the base class there are no observed fields, which is why onFieldChange has
        // no case.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.profileFragmentHolder = (FrameLayout) bindings[1];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the layout tag string that bind checks, now that mapping has used it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the mask under the lock, so a flag set by another thread after this
        // point survives for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static ActivityProfileUgcBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws when the tag is anything but this exact string, for example a view inflated from
        // another layout or a view with a null tag.
        if (!"layout/activity_profile_ugc_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityProfileUgcBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
