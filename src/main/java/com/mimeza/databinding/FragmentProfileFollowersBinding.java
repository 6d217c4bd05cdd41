/*
 * Binds the followers screen layout to typed view fields and links the included action-bar binding
 * to it as a child. The constructor maps the inflated view tree once into a five-slot array and
 * casts each slot into a final field. A single long of dirty bits, always read and written under
 * the instance lock, tracks pending work: bit 0x1 is set when the child reports a change, and bit
 * 0x2 means refresh everything. A rebind pass only forwards to the child, because this layout
 * declares no variables of its own.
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

import com.mimeza.R;
import com.zalvefen.databinding.CommonActionbarBinding;

public class FragmentProfileFollowersBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final LinearLayout errorParent;

    @NonNull
    public final RecyclerView followersList;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @Nullable
    public final CommonActionbarBinding commonActionbar;

    @NonNull
    private final ConstraintLayout rootLayout;

    // Field orders: 'commonActionbar' 
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new IncludedLayouts(5);
        // The view at slot 0, the root, holds one include tagged common_actionbar; its binding
        // goes into slot 1 and is inflated from R.layout.common_actionbar.
        sIncludes.setIncludes(0, new String[] {"common_actionbar"}, new int[] {1}, new int[] {R.layout.common_actionbar});
        sViewsWithIds = new SparseIntArray();
        // Views found by id fill slots 2 to 4, so together with slots 0 and 1 they make up the
        // five slots the constructor asks for.
        sViewsWithIds.put(R.id.profile_followers_list, 2);
        sViewsWithIds.put(R.id.profile_stats_list_progress, 3);
        sViewsWithIds.put(R.id.error_parent, 4);
    }

    public FragmentProfileFollowersBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 1 is the number of observed local fields; the only one is the action-bar binding,
        // which onFieldChange sees as local field id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.errorParent = (LinearLayout) bindings[4];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's layout tag is no longer needed once mapping is done, so it is cleared before
        // setRootTag attaches this binding to the view.
        this.rootLayout.setTag(null);
        this.followersList = (RecyclerView) bindings[2];
        this.progressBar = (ContentLoadingProgressBar) bindings[3];
        this.commonActionbar = (CommonActionbarBinding) bindings[1];
        setContainedBinding(this.commonActionbar);
        setRootTag(root);
        // Replaces the initial all-ones flags with the full-refresh bit and schedules the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops any pending 0x1 bit, which the full refresh
                // covers anyway.
                mDirtyFlags = 0x2L;
        }
        // The child's own flags are raised too, so it stays pending until executeBindings forwards
        // to it.
        this.commonActionbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here even when this binding's own flags are
        // clear.
        if (commonActionbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable)  {
        // This layout has no variables, so every id gets true and no state changes.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCommonActionbar((CommonActionbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCommonActionbar(final CommonActionbarBinding CommonActionbar, final int fieldId) {
        // Only field id 0 from the child sets bit 0x1; any other id returns false and nothing is
        // scheduled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing in one locked step means a change that arrives during the pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(commonActionbar);
    }
    @NonNull
    public static FragmentProfileFollowersBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // The root carries this tag when it is inflated from this layout; a view from another
        // layout, or one with no tag, fails the check, and the message then prints that tag (null
        // when there is none).
        if (!"layout/fragment_profile_followers_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentProfileFollowersBinding(bindingComponent, view);
    }
}
