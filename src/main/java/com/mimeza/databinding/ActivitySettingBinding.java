/*
 * Binds the settings screen: an included common_actionbar exposed as toolbar, and a FrameLayout
 * fragment container found by id under a ConstraintLayout root. The toolbar is a contained child
 * observed as local field 0, and its changes set bit 0x1. invalidateAll sets 0x2 and invalidates
 * the child, hasPendingBindings checks both masks, and executeBindings clears the mask and runs
 * the child's bindings. There are no variables.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.mimeza.R;
import com.zalvefen.databinding.CommonActionbarBinding;

public class ActivitySettingBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three slots: the root is in 0, the action bar include in 1 and the fragment holder id in
        // 2.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"common_actionbar"},
            new int[] {1},
            new int[] { R.layout.common_actionbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.setting_fragment_holder, 2);
    }
    // views
    @NonNull
    public final CommonActionbarBinding toolbar;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout fragmentContainer;

    /**
     * -1 marks every bit dirty before the constructor's invalidateAll sets the full-refresh bit
     * 0x2.
     */
    private long dirtyFlags = -1;
    public ActivitySettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed fields, here only the toolbar child.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.toolbar = (CommonActionbarBinding) bindings[1];
        // Makes the toolbar report its changes and rebind requests to this binding.
        setContainedBinding(this.toolbar);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.fragmentContainer = (FrameLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        // Cascades the full refresh, so the toolbar is rebound in this binding's next pass.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The toolbar's pending work is reported as this binding's own.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is held, so the value is dropped and true is returned for every id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActionBar((CommonActionbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActionBar(CommonActionbarBinding ActionBar, int fieldId) {
        // field id 0 stands for any change of the included binding
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 records the toolbar change until executeBindings clears it.
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the mask under the lock before binding, so a change arriving mid-pass is not
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }
    @NonNull
    public static ActivitySettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for any view not tagged with this layout string, including one with a null tag.
        if (!"layout/activity_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySettingBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
