/*
 * Shows four count strings from a UGCFeedAsset in four NHTextView fields. setAsset stores the
 * asset, registers it as observed local field 0 and sets bit 0x1. A later change reported by that
 * observed asset reaches onFieldChange and sets the same bit. executeBindings copies the four
 * counts into the views whenever bit 0x1 or the invalidate-all bit 0x2 is set. All views are found
 * by tag, so viewIdMap is null and the array holds five slots: the root plus four text views.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import com.ralnofen.common.view.customview.fontview.NHTextView;

public class ProfileFeedListStatsItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        viewIdMap = null;
    }
    // views
    public final NHTextView statTitle;
    public final NHTextView statSubtitle;
    public final NHTextView statCount;
    public final NHTextView statLabel;
    // variables
    private UGCFeedAsset mAsset;

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Only variable id 1 is accepted. Any other id leaves the binding unchanged and
            // returns false.
            if (1 == variableId) {
                setAsset((UGCFeedAsset) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setAsset(UGCFeedAsset Asset) {
        // Registers the asset as local field 0, the single observed field announced by the count
        // of 1 in the constructor, so the asset's change notices reach onFieldChange.
        updateRegistration(0, Asset);
        this.mAsset = Asset;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that property 1 changed, and only then schedules the
        // rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the asset registered in setAsset. No other local field exists, so
            // every other id falls through to false.
            case 0 :
                return markAssetDirty((UGCFeedAsset) object, fieldId);
        }
        return false;
    }
    private boolean markAssetDirty(UGCFeedAsset object, int fieldId) {
        // Only fieldId 0 marks the asset dirty. Any other field id returns false and requests
        // nothing.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x1 means the asset changed and 0x2 means rebind everything. The starting value of -1 is
     * overwritten by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public ProfileFeedListStatsItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Five slots: 0 for the root and 1 to 4 for the tagged text views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap);
        this.statTitle = (NHTextView) bindings[2];
        this.statTitle.setTag(null);
        this.statSubtitle = (NHTextView) bindings[3];
        this.statSubtitle.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root keeps a fixed string tag, while each of the four text views has its tag
        // cleared.
        this.rootLayout.setTag("carousel_item_group1");
        this.statCount = (NHTextView) bindings[4];
        this.statCount.setTag(null);
        this.statLabel = (NHTextView) bindings[1];
        this.statLabel.setTag(null);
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The counts default to null, so a null asset passes null text to all four views.
        String assetLdtrCount = null;
        String assetL1Count = null;
        String assetL2Count = null;
        String assetL3Count = null;
        UGCFeedAsset asset = mAsset;

        // 0x3 covers both the asset bit and the invalidate-all bit. For example, after only
        // setAsset the flags are 0x1, and 0x1 & 0x3 = 1, which is nonzero, so the counts are read
        // again.
        if ((dirtyFlags & 0x3L) != 0) {
                if (asset != null) {
                    assetLdtrCount = asset.getLdtrCount();
                    assetL1Count = asset.getL1Count();
                    assetL2Count = asset.getL2Count();
                    assetL3Count = asset.getL3Count();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Each count goes to its own view: L1 to statTitle, Ldtr to statSubtitle, L2 to
            // statCount and L3 to statLabel.
            TextViewBindingAdapter.setText(this.statTitle, assetL1Count);
            TextViewBindingAdapter.setText(this.statSubtitle, assetLdtrCount);
            TextViewBindingAdapter.setText(this.statCount, assetL2Count);
            TextViewBindingAdapter.setText(this.statLabel, assetL3Count);
        }
    }

    public static ProfileFeedListStatsItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The layout tag must match exactly. A missing tag fails too, and the message then ends in
        // null.
        if (!"layout/profile_feed_list_stats_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileFeedListStatsItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): asset
        flag 1 (0x2L): null
    flag mapping end*/
}
