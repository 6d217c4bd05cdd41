/*
 * Binds a community header built from two included layouts, personal info and stats info, inside a
 * root LinearLayout, with a UGCCommunityAssets variable. setCommunityAssets stores the assets,
 * sets bit 0x4 and requests a rebind. executeBindings forwards the assets to the personal-info
 * child when 0x4 or the full-refresh bit 0x8 is set, then runs the bindings of both children. The
 * children are observed as local fields, stats as 0 and personal info as 1, and raise bits 0x1 and
 * 0x2.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.mimeza.R;
import com.zalvefen.model.entity.register.UGCCommunityAssets;

public class CommunityInfoHomeBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new IncludedLayouts(3);
        // Both includes sit under the root (index 0), with personal info in slot 1 and stats in
        // slot 2, for three slots.
        sIncludes.setIncludes(0, 
            new String[] {"community_personal_info", "community_stats_info"},
            new int[] {1, 2},
            new int[] { R.layout.community_personal_info,
                R.layout.community_stats_info});
        // No view is looked up by id; every reference comes from the root or the two includes.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final CommunityPersonalInfoBinding communityInfoContent;
    @NonNull
    public final CommunityStatsInfoBinding communityStatsContent;
    @NonNull
    public final LinearLayout rootLayout;
    // variables
    @Nullable
    private UGCCommunityAssets communityAssets;

    /**
     * All bits are set at first; the constructor's invalidateAll sets it to 0x8.
     */
    private long dirtyFlags = -1;
    public CommunityInfoHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed fields, one per included child.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.communityInfoContent = (CommunityPersonalInfoBinding) bindings[1];
        setContainedBinding(this.communityInfoContent);
        this.communityStatsContent = (CommunityStatsInfoBinding) bindings[2];
        // Both children are contained, so either one's changes reach onFieldChange here.
        setContainedBinding(this.communityStatsContent);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        // Both children are invalidated, so a full refresh reaches every part of the header.
        communityInfoContent.invalidateAll();
        communityStatsContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Checked in order, personal info then stats; the first child with pending work ends the
        // check with true.
        if (communityInfoContent.hasPendingBindings()) {
            return true;
        }
        if (communityStatsContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 2 stores the assets; any other id returns false. A value that is not
        // UGCCommunityAssets fails the cast.
        if (2 == variableId) {
            setCommunityAssets((UGCCommunityAssets) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCommunityAssets(@Nullable UGCCommunityAssets CommunityAssets) {
        this.communityAssets = CommunityAssets;
        synchronized(this) {
            // Sets bit 0x4 before the rebind request, so the next executeBindings forwards the new
            // assets to the child.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids do not follow declaration order: 0 is the stats child and 1 is the
        // personal-info child, matching bits 0x1 and 0x2.
        switch (localFieldId) {
            case 0 :
                return onChangeCommunityStatsInfo((CommunityStatsInfoBinding) object, fieldId);
            case 1 :
                return onChangeCommunityPersonalInfo((CommunityPersonalInfoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCommunityStatsInfo(CommunityStatsInfoBinding CommunityStatsInfo, int fieldId) {
        // field id 0 stands for any change of the included binding
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCommunityPersonalInfo(CommunityPersonalInfoBinding CommunityPersonalInfo, int fieldId) {
        // Same rule as for stats: field id 0 is any change, recorded here in bit 0x2; other ids
        // leave the mask alone and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock; a setCommunityAssets call after this raises 0x4 again
        // for a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UGCCommunityAssets communityAssets = this.communityAssets;
        // 0xc is 0x4 | 0x8. On the first pass the mask is 0x8, and 0x8 & 0xc = 8, so the assets,
        // still null, are forwarded. A stats-only change gives 0x1 & 0xc = 0, so nothing is
        // forwarded.
        if ((dirtyFlags & 0xcL) != 0) {
            this.communityInfoContent.setCommunityAssets(communityAssets);
        }
        // Personal info runs first so it binds with the assets just passed; stats follows.
        executeBindingsOn(communityInfoContent);
        executeBindingsOn(communityStatsContent);
    }
    @NonNull
    public static CommunityInfoHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view not tagged with this exact layout string by throwing a
        // RuntimeException.
        if (!"layout/community_info_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommunityInfoHomeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): communityStatsContent
        flag 1 (0x2L): communityInfoContent
        flag 2 (0x4L): communityAssets
        flag 3 (0x8L): null
    flag mapping end*/
}
