/*
 * Binds a feed asset's prepared content title into the title view of a banner card layout.
 * setAsset, or setVariable with id 3, stores the asset, registers it for change callbacks and sets
 * a dirty bit. onFieldChange sets the same bit when the registered asset reports a change.
 * executeBindings later takes and clears the flags and writes the title only when a relevant bit
 * was set. Every read and write of the dirty flags happens inside a block synchronized on the
 * binding.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import com.mimeza.R;
import com.ralnofen.common.view.customview.fontview.NHTextView;

/**
 * Binds a UGCFeedAsset to the title of a banner card. The banner image is only looked up by id;
 * the view holder loads it. Dirty bit 0 means the asset changed and bit 1 a full invalidation.
 */
public class UgcFeedBannerItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Only banner_image is mapped by id, to index 1; mapBindings finds the root (0) and the title
     * (2) by their binding tags, which the constructor then clears with setTag(null).
     */
    private static final SparseIntArray viewsWithIds;
    public final ImageView bannerImage;
    private UGCFeedAsset mAsset;
    private long mDirtyFlags;
    private final ConstraintLayout mboundView0;
    public final NHTextView titleText;

    public UgcFeedBannerItemBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field: slot 0 is the asset, as in updateRegistration(0, ...).
        super(bindingComponent, root, 1);
        // Starting with every bit set counts as pending; invalidateAll at the end of the
        // constructor replaces this with 2 before any rebind runs.
        this.mDirtyFlags = -1;
        // The 3 is the number of bound views, matching indexes 0 to 2 used below.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.bannerImage = (ImageView) bindings[1];
        this.titleText = (NHTextView) bindings[2];
        this.titleText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.banner_image, 1);
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending bit 0 is replaced by bit 1; executeBindings
            // masks with 3, so either bit leads to the same rewrite of the title.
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
        // Id 3 is the same number setAsset passes to notifyPropertyChanged; any other id returns
        // false, telling the caller this layout has no such variable.
        if (3 == variableId) {
            setAsset((UGCFeedAsset) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAsset(UGCFeedAsset Asset) {
        // Registration comes before the field is stored, so change callbacks under local field 0
        // follow the new asset rather than the previous one.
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
        // Only fieldId 0 marks the asset dirty; a change reported under any other id returns false
        // and leaves the title as it is.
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
            // Flags are copied and cleared under the lock, so a change that arrives while binding
            // sets a fresh bit for another pass instead of being wiped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        UGCFeedAsset asset = this.mAsset;
        // bit 0: asset changed, bit 1: full invalidation
        if (!((dirtyFlags & 3) == 0 || asset == null)) {
            localModelGetTitleText = asset.getPreparedContentTitle();
        }
        // This also runs when the asset is null: after setAsset(null) the flags hold 1, the text
        // stays null, and the title is cleared.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.titleText, localModelGetTitleText);
        }
    }

    public static UgcFeedBannerItemBinding bind(View view, DataBindingComponent component) {
        // Only a root view carrying this layout's tag is accepted; any other view, including one
        // with a null tag, throws with the tag in the message.
        if ("layout/ugc_feed_banner_item_0".equals(view.getTag())) {
            return new UgcFeedBannerItemBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
