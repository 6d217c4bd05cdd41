/*
 * Builds a profile header from two included layouts, a ProfilePersonalInfoBinding and a
 * ProfileStatsInfoBinding, inside a LinearLayout root. setProfileAsset stores a UGCProfileAsset
 * and sets bit 0x4. executeBindings hands that asset to infoLayout when bit 0x4 or the
 * invalidate-all bit 0x8 is set, then runs both child bindings. invalidateAll and
 * hasPendingBindings reach into both children, so a parent invalidation also invalidates them, and
 * pending work in either child counts as pending here. Only infoLayout receives the asset;
 * statsLayout gets no data from this class.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.mimeza.R;
import com.zalvefen.model.entity.UGCProfileAsset;

public class ProfileInfoHomeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    static {
        // Three slots, matching the count given to mapBindings: the root at 0 and the two includes
        // at 1 and 2.
        includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        // Both includes sit inside slot 0, the root. Names, slot indexes and layout resources are
        // paired by position, so profile_personal_info lands in slot 1 and profile_stats_info in
        // slot 2.
        includedLayouts.setIncludes(
            0, new String[]{"profile_personal_info", "profile_stats_info"},
            new int[]{1, 2}, new int[] {R.layout.profile_personal_info,
            R.layout.profile_stats_info});
        viewIdMap = null;
    }
    // views
    public final LinearLayout rootLayout;
    public final ProfilePersonalInfoBinding infoLayout;
    public final ProfileStatsInfoBinding statsLayout;
    // variables
    private UGCProfileAsset mProfileAsset;

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Variable id 7 is the only one accepted. Any other id returns false and changes
            // nothing.
            if (7 == variableId) {
                setProfileAsset((UGCProfileAsset) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setProfileAsset(UGCProfileAsset ProfileAsset) {
        this.mProfileAsset = ProfileAsset;
        synchronized(this) {
            // 0x4 is the asset bit. Bits 0x1 and 0x2 are reserved for the two child bindings.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is statsLayout and 1 is infoLayout, matching the count of 2 given to the
        // superclass constructor.
        switch (localFieldId) {
            case 0 :
                return markStatsInfoDirty((ProfileStatsInfoBinding) object, fieldId);
            case 1 :
                return markPersonalInfoDirty((ProfilePersonalInfoBinding) object, fieldId);
        }
        return false;
    }
    private boolean markStatsInfoDirty(ProfileStatsInfoBinding object, int fieldId) {
        // Only fieldId 0 sets the stats bit 0x1 and returns true. Other field ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean markPersonalInfoDirty(ProfilePersonalInfoBinding object, int fieldId) {
        // Same rule for the info child: fieldId 0 sets bit 0x2, and anything else returns false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits: 0x1 is the stats child, 0x2 the info child, 0x4 the asset and 0x8 rebind everything.
     * The -1 start is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public ProfileInfoHomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.infoLayout = (ProfilePersonalInfoBinding) bindings[1];
        // Makes this binding the child's container, so a rebind the child requests is routed to
        // this binding.
        setContainedBinding(this.infoLayout);
        this.statsLayout = (ProfileStatsInfoBinding) bindings[2];
        setContainedBinding(this.statsLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // The children are invalidated too, so a full rebind of this layout also rebinds both
        // includes.
        infoLayout.invalidateAll();
        statsLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The children are consulted only when this binding's own flags are zero. Pending work in
        // either child makes the result true.
        if (infoLayout.hasPendingBindings()) {
            return true;
        }
        if (statsLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // For example, after setProfileAsset alone the flags are 0x4, and 0x4 & 0xc = 0x4, so the
        // asset is passed on. Flags of only 0x1 or 0x2 skip the handoff but still run both
        // children.
        UGCProfileAsset profileAsset = mProfileAsset;

        // Pass the profile to the personal info section when it or everything changed.
        if ((dirtyFlags & 0xcL) != 0) {
            // The asset is passed even when null, as on the first pass from invalidateAll before
            // any setProfileAsset call.
            infoLayout.setProfileAsset(profileAsset);
        }
        // Runs after the asset is handed over, so infoLayout binds the new asset in this same
        // pass.
        executeBindingsOn(infoLayout);
        // Both children are run on every pass, whichever bits were set.
        executeBindingsOn(statsLayout);
    }

    public static ProfileInfoHomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout tag. Any other tag, or none, throws a RuntimeException
        // naming the tag found.
        if (!"layout/profile_info_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileInfoHomeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): statsLayout
        flag 1 (0x2L): infoLayout
        flag 2 (0x4L): profileAsset
        flag 3 (0x8L): null
    flag mapping end*/
}
