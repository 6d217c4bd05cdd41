/*
 * The asset is an observable model. setAsset registers it in local field slot 0, so whole-object
 * changes come back through onFieldChange, and marks bit 0 dirty; invalidateAll marks bit 1.
 * executeBindings takes and clears the bits under the lock, then reads the title outside it and
 * writes titleText whenever either bit was set. Of the five mapped views only the title is written
 * by the binding; the other three are exposed for callers to fill.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import com.mimeza.R;
import com.ralnofen.common.view.customview.fontview.NHTextView;

/**
 * Info part of a detail item: the uploader card, the community icon, the tags list and the video
 * title, which is bound from the asset. Included by ViewUgcItemLayoutBinding, which passes the
 * asset down. Dirty bit 0 means the asset changed and bit 1 a full invalidation.
 */
public class UgcDetailFeedItemInfoViewBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    public final CardView cardview;
    public final NHTextView communityIcon;
    public final RecyclerView tagsRecyclerView;
    public final NHTextView titleText;
    public final ConstraintLayout rootLayout;
    private UGCFeedAsset mAsset;
    private long mDirtyFlags;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.cardview, 1);
        viewsWithIds.put(R.id.community_icon, 2);
        viewsWithIds.put(R.id.tags_recycler_view, 3);
    }

    public UgcDetailFeedItemInfoViewBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field: slot 0 is the asset, as in updateRegistration(0, ...).
        super(bindingComponent, root, 1);
        // -1 until invalidateAll, at the end of this constructor, sets it to 2.
        this.mDirtyFlags = -1;
        // Five slots: the root at 0, three id'd views at 1 to 3, the title (tag binding_4) at 4.
        Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cardview = (CardView) bindings[1];
        this.communityIcon = (NHTextView) bindings[2];
        this.tagsRecyclerView = (RecyclerView) bindings[3];
        this.titleText = (NHTextView) bindings[4];
        // Clears the binding tag on the title, which mapBindings found by that tag rather than by
        // id.
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 3 is the asset's variable id, the same value passed to notifyPropertyChanged in
        // setAsset.
        if (3 == variableId) {
            setAsset((UGCFeedAsset) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAsset(UGCFeedAsset Asset) {
        // Registers before storing, so only changes to the new asset reach onFieldChange in slot
        // 0; passing null drops the observer.
        updateRegistration(0, Asset);
        this.mAsset = Asset;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAsset((UGCFeedAsset) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeAsset(UGCFeedAsset Asset, int fieldId) {
        // fieldId 0 is the change of the whole object; only that marks the title dirty, while a
        // single-property change returns false and leaves the view as is.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        String localModelGetTitleText = null;
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        UGCFeedAsset asset = this.mAsset;
        // bit 0: asset changed, bit 1: full invalidation
        if (!((dirtyFlags & 3) == 0 || asset == null)) {
            localModelGetTitleText = asset.getPreparedContentTitle();
        }
        // The text is written even when the asset is null, which clears any earlier title.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.titleText, localModelGetTitleText);
        }
    }

    public static UgcDetailFeedItemInfoViewBinding bind(View view, DataBindingComponent component) {
        // The tag check stops bind from wrapping a view inflated from another layout.
        if ("layout/ugc_detail_feed_item_info_view_0".equals(view.getTag())) {
            return new UgcDetailFeedItemInfoViewBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
