/*
 * Binds the detail landing screen: an included detail_video_toolbar_layout as a child binding, and
 * a RecyclerView feed, a progress area (LinearLayout with a ContentLoadingProgressBar and waiting
 * text) and a shadow view, all found by id. The toolbar child is observed as local field 0, so its
 * changes set bit 0x1, and a full refresh sets 0x2 and invalidates the child. executeBindings only
 * clears the mask and runs the child's bindings, since there are no variables.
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
import android.widget.TextView;

import com.mimeza.R;

public class ActivityUgcDetailLandingBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots: the toolbar include sits in slot 1 under the root, and the five id-mapped
        // views fill slots 2 to 6.
        sIncludes = new IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"detail_video_toolbar_layout"},
            new int[] {1},
            new int[] { R.layout.detail_video_toolbar_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ugc_detail_feed, 2);
        sViewsWithIds.put(R.id.detail_activity_progress_layout, 3);
        sViewsWithIds.put(R.id.progress, 4);
        sViewsWithIds.put(R.id.waiting_text, 5);
        sViewsWithIds.put(R.id.detail_profile_toolbar_shadow_dropdown, 6);
    }
    // views
    @NonNull
    public final LinearLayout detailActivityProgressLayout;
    @NonNull
    public final DetailVideoToolbarLayoutBinding detailVideoToolbar;
    @NonNull
    public final View detailProfileToolbarShadowDropdown;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final ContentLoadingProgressBar progress;
    @NonNull
    public final RecyclerView ugcDetailFeed;
    @NonNull
    public final TextView waitingText;

    /**
     * Every bit is set at first, so the binding is dirty until the constructor's invalidateAll
     * leaves just 0x2.
     */
    private long dirtyFlags = -1;
    public ActivityUgcDetailLandingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed field: the toolbar child, which onFieldChange receives as local id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.detailActivityProgressLayout = (LinearLayout) bindings[3];
        this.detailVideoToolbar = (DetailVideoToolbarLayoutBinding) bindings[1];
        // Links the toolbar child so its change events and rebind requests arrive through this
        // binding.
        setContainedBinding(this.detailVideoToolbar);
        this.detailProfileToolbarShadowDropdown = (View) bindings[6];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Drops the layout tag string from the root once mapBindings has finished reading tags.
        this.rootLayout.setTag(null);
        this.progress = (ContentLoadingProgressBar) bindings[4];
        this.ugcDetailFeed = (RecyclerView) bindings[2];
        this.waitingText = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        // Invalidating the child keeps its mask dirty, so executeBindingsOn in the next pass
        // rebinds the toolbar as well.
        detailVideoToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Checked only after this binding's own mask is found clean; either one being dirty
        // reports true.
        if (detailVideoToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There is nothing to store, so every id reports true and the value is ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the toolbar; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeDetailVideoToolbar((DetailVideoToolbarLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetailVideoToolbar(DetailVideoToolbarLayoutBinding DetailVideoToolbar, int fieldId) {
        // field id 0 stands for any change of the included binding
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 keeps hasPendingBindings true until the next executeBindings clears
                    // it.
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the mask under the lock, then lets the toolbar child run its own
        // pending bindings.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(detailVideoToolbar);
    }
    @NonNull
    public static ActivityUgcDetailLandingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged with exactly this string is accepted; anything else throws a
        // RuntimeException before any mapping.
        if (!"layout/activity_ugc_detail_landing_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUgcDetailLandingBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): detailVideoToolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
