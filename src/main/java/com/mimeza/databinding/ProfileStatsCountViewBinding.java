/*
 * Looks up the count and label views through viewIds, keeps them in fields and marks the binding
 * dirty. The static block that fills viewIds sits at the end but runs when the class loads, before
 * any constructor. Dirty state is a single flag guarded by the instance lock: invalidateAll sets
 * it and requests a rebind, executeBindings clears it, and hasPendingBindings reports it.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.mimeza.R;
import com.ralnofen.common.view.customview.fontview.NHTextView;

/**
 * Holds the views of profile_stats_count_view: a count and its label. No variables, so a binding
 * pass only clears the dirty state; ProfileFragment sets the texts.
 */
public class ProfileStatsCountViewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    public final NHTextView countText;
    public final NHTextView labelText;
    /**
     * -1 keeps the binding pending until invalidateAll sets it to 1 and the first pass clears it.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;

    public ProfileStatsCountViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, then the count at 1 and the label at 2 from viewIds.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIds);
        this.countText = (NHTextView) bindings[1];
        this.labelText = (NHTextView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag, so the caller may put its own tag on the root.
        this.rootLayout.setTag((Object) null);
        setRootTag(root);
        // Schedules the first pass; until it runs, hasPendingBindings returns true.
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
        // Accepts any id and value and keeps nothing, so every call reports success.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable object is ever registered, so no field change can ask for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    /**
     * The tag is checked before construction, so mapBindings never walks a tree from another
     * layout.
     */
    public static ProfileStatsCountViewBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/profile_stats_count_view_0".equals(view.getTag())) {
            return new ProfileStatsCountViewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // These numbers are the bindings indexes the constructor reads; the count and label must
        // stay at 1 and 2.
        viewIds.put(R.id.profile_stats_count, 1);
        viewIds.put(R.id.profile_stats_title, 2);
    }
}
