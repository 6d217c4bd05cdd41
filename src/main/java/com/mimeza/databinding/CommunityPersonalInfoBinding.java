/*
 * Binds the community personal-info layout: a background image, a back button, an icon, and a name
 * area with name text, a follow button and bio text, all found by id inside a RelativeLayout root.
 * It holds a UGCCommunityAssets variable that setVariable (id 2) or setCommunityAssets stores;
 * CommunityInfoHomeBinding passes its assets in through that setter. There are no observed fields,
 * so invalidateAll sets bit 0x2 and executeBindings reads and clears it.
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
import com.zalvefen.model.entity.register.UGCCommunityAssets;
import com.ralnofen.common.view.customview.fontview.NHTextView;

public class CommunityPersonalInfoBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Seven id-mapped views fill slots 1 to 7; with the root in slot 0, that makes the eight
        // slots that mapBindings is told about.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.community_bg_imageview, 1);
        sViewsWithIds.put(R.id.community_back_button, 2);
        sViewsWithIds.put(R.id.community_pic_view, 3);
        sViewsWithIds.put(R.id.community_name_view, 4);
        sViewsWithIds.put(R.id.community_name, 5);
        sViewsWithIds.put(R.id.community_follow_button, 6);
        sViewsWithIds.put(R.id.community_bio_view, 7);
    }
    // views
    @NonNull
    public final ImageView communityBackButton;
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final NHTextView bioText;
    @NonNull
    public final NHTextView followButton;
    @NonNull
    public final NHTextView nameText;
    @NonNull
    public final RelativeLayout infoArea;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final RelativeLayout rootLayout;
    // variables
    @Nullable
    private UGCCommunityAssets communityAssets;

    /**
     * -1 marks all bits dirty until invalidateAll in the constructor replaces them with 0x2.
     */
    private long dirtyFlags = -1;
    public CommunityPersonalInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields, so onFieldChange has nothing to dispatch.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.communityBackButton = (ImageView) bindings[2];
        this.backgroundImage = (ImageView) bindings[1];
        this.bioText = (NHTextView) bindings[7];
        this.followButton = (NHTextView) bindings[6];
        this.nameText = (NHTextView) bindings[5];
        // Field names differ from the ids: infoArea comes from community_name_view (slot 4),
        // iconImage from community_pic_view (slot 3) and backgroundImage from
        // community_bg_imageview (slot 1). Go by the slot numbers in sViewsWithIds when changing
        // any of them.
        this.infoArea = (RelativeLayout) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag string from the root after mapping has read it.
        this.rootLayout.setTag(null);
        this.iconImage = (ImageView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only the full-refresh bit, so hasPendingBindings reports true until the next
            // pass.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 2 is the same id the parent header uses for its assets. setVariable(2, assets)
        // returns true, and any other id returns false without storing anything.
        if (2 == variableId) {
            setCommunityAssets((UGCCommunityAssets) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCommunityAssets(@Nullable UGCCommunityAssets CommunityAssets) {
        // Stores the reference as given, null included; this is the call the parent header makes
        // from its executeBindings.
        this.communityAssets = CommunityAssets;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so every field change is declined.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the mask under the lock; this binding has no view updates to perform.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    @NonNull
    public static CommunityPersonalInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged with exactly this layout string is bound; any other tag, or null,
        // throws a RuntimeException.
        if (!"layout/community_personal_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommunityPersonalInfoBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): communityAssets
        flag 1 (0x2L): null
    flag mapping end*/
}
