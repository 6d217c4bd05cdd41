/*
 * Binds one feed item: a title and a subtitle text view are filled from a feed asset, while an
 * image and an icon are only exposed as fields. setAsset registers the asset for change callbacks,
 * stores it and sets bit 0. onChangeAsset sets the same bit when the registered asset reports
 * field 0. invalidateAll sets bit 1. executeBindings runs after a rebind request: it copies and
 * clears the flags under the lock, then writes both texts whenever either bit is set.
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
import com.ralnofen.common.view.customview.NHImageView;
import com.ralnofen.common.view.customview.fontview.NHTextView;

public class UgcFeedItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    public final NHImageView communityIcon;
    public final ImageView feedItemImage;
    private UGCFeedAsset mAsset;
    private long mDirtyFlags;
    private final ConstraintLayout mboundView0;
    public final NHTextView subtitleText;
    public final NHTextView titleText;

    public UgcFeedItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // There are five slots: the root at 0, the title and subtitle at 1 and 2, which are not
        // listed in viewsWithIds, and the image and icon at 3 and 4 by id.
        Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.communityIcon = (NHImageView) bindings[4];
        this.subtitleText = (NHTextView) bindings[2];
        this.subtitleText.setTag(null);
        this.feedItemImage = (ImageView) bindings[3];
        this.titleText = (NHTextView) bindings[1];
        this.titleText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.feed_item_img, 3);
        viewsWithIds.put(R.id.community_icon, 4);
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 (value 2) is the full-invalidation bit, and hasPendingBindings reports true
            // until executeBindings clears it.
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
        if (3 == variableId) {
            setAsset((UGCFeedAsset) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAsset(UGCFeedAsset Asset) {
        // Registers the new asset as local field 0 before storing it, so its later change
        // callbacks arrive in onFieldChange as case 0.
        updateRegistration(0, Asset);
        this.mAsset = Asset;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Announces the change under the same id that setVariable accepts, then asks for a rebind.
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
        // Only field id 0 marks the asset dirty; other ids return false and leave the flags
        // unchanged.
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
        String localModelGetViewCount = null;
        String localModelGetTitleText = null;
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        UGCFeedAsset asset = this.mAsset;
        // bit 0: asset changed, bit 1: full invalidation
        if (!((dirtyFlags & 3) == 0 || asset == null)) {
            localModelGetViewCount = asset.getViewCount();
            localModelGetTitleText = asset.getPreparedContentTitle();
        }
        // The texts are written whenever either bit is set, even when the asset is null, so in
        // that case both views receive null.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, localModelGetViewCount);
            TextViewBindingAdapter.setText(this.titleText, localModelGetTitleText);
        }
    }

    public static UgcFeedItemBinding bind(View view, DataBindingComponent component) {
        // Only a view tagged with this layout's name is accepted; any other tag throws.
        if ("layout/ugc_feed_item_0".equals(view.getTag())) {
            return new UgcFeedItemBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
