/*
 * Shows a follow-state label for one UGCProfileFollowingAsset row. setFollowingAsset stores the
 * asset and sets bit 0x1. executeBindings maps the asset's follows value to "Following" or
 * "Follow" in followLabel whenever that bit or the invalidate-all bit 0x2 is set. Because the
 * asset is not registered as an observed field, onFieldChange always returns false. An edit inside
 * the same asset only appears after the setter or invalidateAll runs again. The card, image and
 * name views come from viewIdMap and are left unbound here.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import app.sample.com.sample.model.entity.UGCProfileFollowingAsset;

import com.mimeza.R;
import com.ralnofen.common.view.customview.fontview.NHTextView;

public class ProfileFollowingViewItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // These three ids fill slots 2 to 4. followLabel in slot 1 is located by its tag.
        viewIdMap.put(R.id.cardview, 2);
        viewIdMap.put(R.id.profile_image, 3);
        viewIdMap.put(R.id.profile_user_name, 4);
    }
    // views
    public final CardView cardView;
    public final NHTextView followLabel;
    private final ConstraintLayout rootLayout;
    public final ImageView profileImage;
    public final NHTextView profileUserName;
    // variables
    private UGCProfileFollowingAsset mFollowingAsset;

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Variable id 6 is the only one accepted. Any other id returns false with no change.
            if (6 == variableId) {
                setFollowingAsset((UGCProfileFollowingAsset) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setFollowingAsset(UGCProfileFollowingAsset FollowingAsset) {
        // The asset is stored without updateRegistration, which matches the local field count of 0
        // given to the superclass.
        this.mFollowingAsset = FollowingAsset;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Bit 0x1 marks a new asset and bit 0x2 means rebind everything. The constructor's
     * invalidateAll overwrites the initial -1.
     */
    private long mDirtyFlags = -1L;

    public ProfileFollowingViewItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap);
        this.followLabel = (NHTextView) bindings[1];
        // Tags are cleared only on the root and followLabel, which were found by tag. The id-found
        // views keep theirs.
        this.followLabel.setTag(null);
        this.cardView = (CardView) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.profileImage = (ImageView) bindings[3];
        this.profileUserName = (NHTextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and resets the flags under the lock, so a setter call racing with this pass
            // schedules a fresh rebind rather than being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String followingAssetFollowsStringFollowing = null;
        Boolean followingAssetFollows = null;
        UGCProfileFollowingAsset followingAsset = mFollowingAsset;
        boolean followingAssetFollowsBoolean = false;

        // For example, the first pass has flags 0x2 from invalidateAll and no asset yet, so
        // follows stays null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (followingAsset != null) {
                    followingAssetFollows = followingAsset.getFollows();
                }

                // safeUnbox yields false for a null Boolean, so both a null asset and a null
                // follows value produce "Follow".
                followingAssetFollowsBoolean = DynamicUtil.safeUnbox(followingAssetFollows);
            if((dirtyFlags & 0x3L) != 0) {
                if(followingAssetFollowsBoolean) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // A follows value of true shows "Following". False, or a missing value, shows
                // "Follow".
                followingAssetFollowsStringFollowing = (followingAssetFollowsBoolean) ? "Following" : "Follow";
        }
        // Skipped when neither bit was set, so the label keeps its previous text.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.followLabel, followingAssetFollowsStringFollowing);
        }
    }

    public static ProfileFollowingViewItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The exact layout tag is required. Any other tag, or none at all, throws a
        // RuntimeException naming the tag found.
        if (!"layout/profile_following_view_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileFollowingViewItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): followingAsset
        flag 1 (0x2L): null
        flag 2 (0x4L): followingAsset.follows ? Following : Follow == false
        flag 3 (0x8L): followingAsset.follows ? Following : Follow == true
    flag mapping end*/
}
