/*
 * Binds the detail video toolbar, which has three parts: a toolbar root, a constraint layout
 * inside it holding back and more-options icons, and an included toolbar profile meta layout with
 * its own child binding. The parent forwards invalidation, pending checks and execution to the
 * child, so the pair rebinds as one. A child change reported on local field 0 sets dirty bit 1,
 * while invalidateAll sets bit 2. No variables exist, so neither bit updates a view here beyond
 * running the child's bindings.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.mimeza.R;

public class DetailVideoToolbarLayoutBinding extends ViewDataBinding {
    /**
     * Five slots: the toolbar (0), the constraint layout (1), the included binding (2), the back
     * button (3) and more options (4).
     */
    private static final IncludedLayouts includes = new IncludedLayouts(5);
    private static final SparseIntArray viewIds = new SparseIntArray();
    public final ImageView actionbarBackButton;
    public final ImageView moreOptions;
    private long dirtyFlags = -1;
    private final Toolbar toolbar;
    private final ConstraintLayout rootLayout;
    public final ToolbarProfileMetaLayoutBinding toolbarProfileMeta;

    static {
        // Declares that slot 1 contains the include. The include's root fills slot 2 and is bound
        // with the toolbar_profile_meta_layout resource.
        includes.setIncludes(1, new String[]{"toolbar_profile_meta_layout"}, new int[]{2}, new int[]{R.layout.toolbar_profile_meta_layout});
        viewIds.put(R.id.actionbar_back_button, 3);
        viewIds.put(R.id.more_options, 4);
    }

    public DetailVideoToolbarLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed local field, which onFieldChange handles as id 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewIds);
        this.actionbarBackButton = (ImageView) bindings[3];
        this.toolbar = (Toolbar) bindings[0];
        this.toolbar.setTag((Object) null);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag((Object) null);
        this.moreOptions = (ImageView) bindings[4];
        this.toolbarProfileMeta = (ToolbarProfileMetaLayoutBinding) bindings[2];
        // Makes this binding the child's container, so a rebind the child requests is passed up
        // here.
        setContainedBinding(this.toolbarProfileMeta);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a full rebind. The child is invalidated too, so both report pending
            // work.
            this.dirtyFlags = 2;
        }
        this.toolbarProfileMeta.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending if this binding's flags are nonzero or the child still has pending work.
        return this.toolbarProfileMeta.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the child binding; any other id is ignored.
                return onToolbarProfileMetaChange((ToolbarProfileMetaLayoutBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onToolbarProfileMetaChange(ToolbarProfileMetaLayoutBinding toolbarProfileMeta, int fieldId) {
        // Only field id 0 marks this binding dirty. Any other property id returns false and
        // schedules nothing.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs the child's pending bindings after this binding's own reset, so the included views
        // update in the same pass.
        executeBindingsOn(this.toolbarProfileMeta);
    }

    public static DetailVideoToolbarLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the expected layout tag is accepted; any other tag throws.
        if ("layout/detail_video_toolbar_layout_0".equals(view.getTag())) {
            return new DetailVideoToolbarLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
