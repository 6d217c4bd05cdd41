/*
 * Exposes the root and skip button of the profile-builder top bar. FragmentProfileBuilderBinding
 * includes it as slot 2 and drives it through invalidateAll, hasPendingBindings and
 * executeBindings. It has no variables or observed fields, so mDirtyFlags just goes from 1 after
 * invalidation to 0 after execution.
 */
package com.ixterix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.mimeza.R;
import com.ralnofen.common.view.customview.fontview.NHTextView;

public class UserDetailTopBarBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final RelativeLayout rootLayout;
    public final NHTextView skipButton;
    private long mDirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Only the skip button is found by id (slot 1). Slot 0 is the root, giving the 2 slots
        // passed to mapBindings.
        sparseIntArray.put(R.id.user_detail_skip, 1);
    }

    public UserDetailTopBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root tag is cleared once the view is captured; setRootTag then attaches this
        // binding.
        this.rootLayout.setTag((Object) null);
        this.skipButton = (NHTextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static UserDetailTopBarBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag must name this layout; otherwise a RuntimeException carrying the tag is
        // thrown.
        if ("layout/user_detail_top_bar_0".equals(view.getTag())) {
            return new UserDetailTopBarBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
