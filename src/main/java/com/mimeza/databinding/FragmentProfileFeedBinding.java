/*
 * Binds the profile feed screen: a constraint layout root with the feed list, a full-screen
 * progress bar, an empty-drafts message, a progress container and an error container. mapBindings
 * collects six slots in one pass over the inflated views. The constructor then casts each slot to
 * its field by the index set in the static map. With no variables, a rebind only clears the dirty
 * flag. Showing the list, progress or errors is left to callers using the public fields.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.mimeza.R;
import com.ralnofen.common.view.customview.fontview.NHTextView;

public class FragmentProfileFeedBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    public final LinearLayout errorParent;
    public final NHTextView localDraftsEmptyErrorMsg;
    /**
     * -1 sets every bit, so the binding reports pending work until the first executeBindings.
     */
    private long dirtyFlags = -1;
    public final RecyclerView profileFeedList;
    public final LinearLayout profileFeedProgressContainer;
    public final ContentLoadingProgressBar profileFullscreenFeedProgress;
    private final ConstraintLayout rootLayout;

    public FragmentProfileFeedBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root plus five mapped ids.
        Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewIds);
        this.errorParent = (LinearLayout) bindings[5];
        this.localDraftsEmptyErrorMsg = (NHTextView) bindings[3];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's lookup tag so that setRootTag can attach this binding.
        this.rootLayout.setTag((Object) null);
        this.profileFeedList = (RecyclerView) bindings[1];
        this.profileFeedProgressContainer = (LinearLayout) bindings[4];
        this.profileFullscreenFeedProgress = (ContentLoadingProgressBar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the only flag bit. requestRebind then schedules executeBindings, which clears
            // it.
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
        // Accepts any variable id and returns true, ignoring the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and resets the flags atomically with respect to invalidateAll; no view update
        // follows.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static FragmentProfileFeedBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag throws.
        if ("layout/fragment_profile_feed_0".equals(view.getTag())) {
            return new FragmentProfileFeedBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // Indexes must match the constructor's casts. For example, the local drafts empty message
        // is slot 3 and the feed progress container is slot 4.
        viewIds.put(R.id.profile_feed_list, 1);
        viewIds.put(R.id.profile_fullscreen_feed_progress, 2);
        viewIds.put(R.id.local_drafts_empty_error_msg, 3);
        viewIds.put(R.id.profile_feed_progress_container, 4);
        viewIds.put(R.id.error_parent, 5);
    }
}
