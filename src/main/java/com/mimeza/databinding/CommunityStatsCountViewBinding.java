/*
 * Binds the community stats count layout. The constructor asks the data binding base to walk the
 * inflated root once and collect the views into a three-slot array, using the slot indexes set in
 * the static id map. It then exposes the count and title text views as fields. The binding holds
 * no variables, so a rebind only clears the single dirty bit and touches no view. Callers set the
 * text on the exposed views directly.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.mimeza.R;
import com.ralnofen.common.view.customview.fontview.NHTextView;

public class CommunityStatsCountViewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is always the
     * root, so the mapped ids start at 1.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    public final NHTextView communityStatsCount;
    public final NHTextView communityStatsTitle;
    /**
     * Starts at -1, with every bit set, so the binding counts as pending until the first
     * executeBindings clears it.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;

    public CommunityStatsCountViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root plus the two mapped text views.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIds);
        this.communityStatsCount = (NHTextView) bindings[1];
        this.communityStatsTitle = (NHTextView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the layout tag the root carried for lookup, so that setRootTag can then store this
        // binding on it.
        this.rootLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this layout uses. requestRebind then schedules
            // executeBindings, which resets it to 0.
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the flags under the object's lock, so an invalidateAll from another
        // thread lands either before or after the reset.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static CommunityStatsCountViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag equals this layout's tag. Any other view throws, including
        // one with a null tag, and the message includes the tag it found.
        if ("layout/community_stats_count_view_0".equals(view.getTag())) {
            return new CommunityStatsCountViewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        viewIds.put(R.id.community_stats_count, 1);
        viewIds.put(R.id.community_stats_title, 2);
    }
}
