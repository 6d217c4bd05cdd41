/*
 * Binds a report screen: an included common_actionbar as a child binding, plus a progress bar, a
 * web view and an error container found by id under a ConstraintLayout root. The child is linked
 * through setContainedBinding and observed as local field 0, so its changes set bit 0x1 here.
 * invalidateAll and hasPendingBindings also reach into the child, and executeBindings ends by
 * running the child's pending work. There are no variables, so the mask tracks only the child
 * (0x1) and a full refresh (0x2).
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mimeza.R;
import com.zalvefen.databinding.CommonActionbarBinding;
import com.ralnofen.common.view.customview.NHNestedWebView;

public class ActivityReportBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots in all. Include index 0 places the action bar under the root, and it lands in
        // slot 1; the id-mapped views take slots 2 to 4.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"common_actionbar"},
            new int[] {1},
            new int[] { R.layout.common_actionbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.page_load_progress_bar, 2);
        sViewsWithIds.put(R.id.web_view, 3);
        sViewsWithIds.put(R.id.error_builder_container, 4);
    }
    // views
    @NonNull
    public final CommonActionbarBinding actionBar;
    @NonNull
    public final LinearLayout errorBuilderContainer;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final ProgressBar pageLoadProgressBar;
    @NonNull
    public final NHNestedWebView setWebView;

    /**
     * Starts with all bits set, so the binding is dirty until the first pass; invalidateAll then
     * sets it to 0x2.
     */
    private long dirtyFlags = -1;
    public ActivityReportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed field: the included action bar, which onFieldChange receives as local field
        // id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.actionBar = (CommonActionbarBinding) bindings[1];
        // Links the child to this binding, so the child's changes and rebind requests are routed
        // through this binding.
        setContainedBinding(this.actionBar);
        this.errorBuilderContainer = (LinearLayout) bindings[4];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pageLoadProgressBar = (ProgressBar) bindings[2];
        this.setWebView = (NHNestedWebView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full refresh here also rebinds the action bar through
        // executeBindingsOn.
        actionBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A clean mask here is not enough: pending work in the child still counts as pending for
        // this binding.
        if (actionBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; any other id falls through and returns false.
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
                    // Bit 0x1 makes hasPendingBindings report work. The child does its own
                    // rebinding when executeBindingsOn runs.
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the mask under the lock, then runs the child's bindings. No step here
        // branches on which bits were set.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(actionBar);
    }
    @NonNull
    public static ActivityReportBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view whose tag differs from this exact string with a RuntimeException, rather
        // than mapping the wrong hierarchy.
        if (!"layout/activity_report_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityReportBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): actionBar
        flag 1 (0x2L): null
    flag mapping end*/
}
