/*
 * Walks the inflated profile_personal_info tree once through mapBindings, keeps the eight views it
 * finds in public fields, and marks the binding fully dirty. Binding state is one long of dirty
 * bits guarded by the instance lock. setProfileAsset and invalidateAll set bits and request a
 * rebind; executeBindings later takes the bits and clears them. Because no view is written in a
 * pass, the asset is only held by the binding. bind refuses any view whose tag is not this
 * layout's marker.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mimeza.R;
import com.zalvefen.model.entity.UGCProfileAsset;
import com.ralnofen.common.view.customview.fontview.NHTextView;

/**
 * Binds profile_personal_info: back button, profile picture, name, follow button, bio and edit
 * button, plus the profileAsset variable. ProfileFragment fills the views itself.
 */
public class ProfilePersonalInfoBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no includes; eight slots run from root 0 to the edit button at 7.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The numbers here are indexes into the array that mapBindings returns, which the
        // constructor reads one field at a time.
        sViewsWithIds.put(R.id.profile_back_button, 1);
        sViewsWithIds.put(R.id.profile_pic_view, 2);
        sViewsWithIds.put(R.id.profile_name_view, 3);
        sViewsWithIds.put(R.id.profile_name_text, 4);
        sViewsWithIds.put(R.id.profile_follow_button, 5);
        sViewsWithIds.put(R.id.profile_bio, 6);
        sViewsWithIds.put(R.id.profile_info_edit_button, 7);
    }
    // views
    @NonNull
    public final ImageView profileBackButton;
    @NonNull
    public final NHTextView profileBio;
    @NonNull
    public final NHTextView profileFollowButton;
    @NonNull
    public final ImageView profileInfoEditButton;
    @NonNull
    public final NHTextView profileNameText;
    @NonNull
    public final RelativeLayout profileNameView;
    @NonNull
    public final ImageView profilePicView;
    @NonNull
    public final RelativeLayout rootLayout;
    // variables
    @Nullable
    private UGCProfileAsset mProfileAsset;

    /**
     * Starts as -1, with all bits set, so the binding counts as pending before invalidateAll
     * narrows it to the full-rebind bit.
     */
    private long mDirtyFlags = -1;
    public ProfilePersonalInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed fields, so onFieldChange has nothing to route and returns false.
        super(bindingComponent, root, 0);
        // Each cast below must match the view type in the layout, or construction fails with
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.profileBackButton = (ImageView) bindings[1];
        this.profileBio = (NHTextView) bindings[6];
        this.profileFollowButton = (NHTextView) bindings[5];
        this.profileInfoEditButton = (ImageView) bindings[7];
        this.profileNameText = (NHTextView) bindings[4];
        this.profileNameView = (RelativeLayout) bindings[3];
        this.profilePicView = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout marker tag from the root; setRootTag then records this binding on the
        // root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-rebind bit; 0x1 is reserved for profileAsset.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, whether asset or full rebind, means a pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id returns false, which tells the caller the value was not taken.
        boolean variableSet = true;
        // Id 7 matches the id the enclosing profile_info_home binding uses for the same asset.
        if (7 == variableId) {
            // The cast throws ClassCastException when id 7 carries another type; null passes
            // through and is stored.
            setProfileAsset((UGCProfileAsset) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProfileAsset(@Nullable UGCProfileAsset ProfileAsset) {
        this.mProfileAsset = ProfileAsset;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property observers of this binding that variable 7 changed, before queuing the
        // pass that will clear the bit.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Example: invalidateAll followed by setProfileAsset leaves 0x3; both bits are read
            // and reset to 0 here, so hasPendingBindings turns false.
            dirtyFlags = mDirtyFlags;
            // Only consumes and clears the pending bits; no view is written in this pass.
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ProfilePersonalInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag check stops bind from wrapping a view inflated from another layout before any
        // lookup runs.
        if (!"layout/profile_personal_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfilePersonalInfoBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): profileAsset
        flag 1 (0x2L): null
    flag mapping end*/
}
