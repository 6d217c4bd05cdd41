/*
 * The asset is an observable model. setAsset registers it in local field slot 0 and marks bit 0,
 * and whole-object changes reported through onFieldChange mark bit 0 again; invalidateAll marks
 * bit 1. executeBindings takes and clears the bits under the instance lock, then outside it reads
 * the four counts from the asset and writes all four texts whenever either bit was set. The twelve
 * mapped views include layouts and animation views that the binding never touches; they are
 * exposed for callers to wire up.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import com.airbnb.lottie.LottieAnimationView;
import com.mimeza.R;
import com.ralnofen.common.view.customview.fontview.NHTextView;

/**
 * Social part of a detail item: like, share, download and upload buttons with their animations,
 * and the like, share, download and view counts, which are bound from the asset. Included by
 * ViewUgcItemLayoutBinding, which passes the asset down. Dirty bit 0 means the asset changed and
 * bit 1 a full invalidation.
 */
public class UgcDetailFeedItemSocialViewBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    public final RelativeLayout likeLayout;
    public final LottieAnimationView likeAnimationView;
    public final NHTextView likeCountText;
    public final RelativeLayout shareLayout;
    public final LottieAnimationView shareAnimationView;
    public final NHTextView shareCountText;
    public final RelativeLayout downloadLayout;
    public final LottieAnimationView downloadAnimationView;
    public final NHTextView downloadCountText;
    public final RelativeLayout uploadLayout;
    public final LottieAnimationView endAnimationView;
    public final NHTextView viewCountText;
    public final LinearLayout rootLayout;
    private UGCFeedAsset mAsset;
    private long mDirtyFlags;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.like_layout, 1);
        viewsWithIds.put(R.id.like_animation_view, 2);
        viewsWithIds.put(R.id.like_count_text, 3);
        viewsWithIds.put(R.id.share_layout, 4);
        viewsWithIds.put(R.id.share_animation_view, 5);
        viewsWithIds.put(R.id.share_count_text, 6);
        viewsWithIds.put(R.id.download_layout, 7);
        viewsWithIds.put(R.id.download_animation_view, 8);
        viewsWithIds.put(R.id.download_count_text, 9);
        viewsWithIds.put(R.id.upload_layout, 10);
        viewsWithIds.put(R.id.end_animation_view, 11);
        viewsWithIds.put(R.id.view_count_text, 12);
    }

    public UgcDetailFeedItemSocialViewBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field: slot 0 is the asset, as in updateRegistration(0, ...).
        super(bindingComponent, root, 1);
        // -1 until invalidateAll, at the end of this constructor, sets it to 2.
        this.mDirtyFlags = -1;
        // Thirteen slots: the root at 0 and the id'd views at 1 to 12.
        Object[] bindings = mapBindings(bindingComponent, root, 13, includes, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout marker on the root; setRootTag afterwards attaches this binding to it.
        this.rootLayout.setTag(null);
        this.likeLayout = (RelativeLayout) bindings[1];
        this.likeAnimationView = (LottieAnimationView) bindings[2];
        this.likeCountText = (NHTextView) bindings[3];
        this.shareLayout = (RelativeLayout) bindings[4];
        this.shareAnimationView = (LottieAnimationView) bindings[5];
        this.shareCountText = (NHTextView) bindings[6];
        this.downloadLayout = (RelativeLayout) bindings[7];
        this.downloadAnimationView = (LottieAnimationView) bindings[8];
        this.downloadCountText = (NHTextView) bindings[9];
        this.uploadLayout = (RelativeLayout) bindings[10];
        this.endAnimationView = (LottieAnimationView) bindings[11];
        this.viewCountText = (NHTextView) bindings[12];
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
        // 3 is the asset's variable id, the same value announced by notifyPropertyChanged in
        // setAsset; any other id is refused with false.
        if (3 == variableId) {
            setAsset((UGCFeedAsset) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAsset(UGCFeedAsset Asset) {
        // Registers before storing, so later changes to the new asset arrive in onFieldChange slot
        // 0; a null asset removes the observer and later clears the counts.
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
        // Only fieldId 0, the change of the whole object, marks the counts dirty. A change to one
        // property returns false and schedules nothing, so the counts stay stale until the next
        // full change or invalidation.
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
        String assetLikeCount = null;
        String assetShareCount = null;
        String assetDownloadCount = null;
        String assetViewCount = null;
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        UGCFeedAsset asset = this.mAsset;
        // bit 0: asset changed, bit 1: full invalidation
        if (!((dirtyFlags & 3) == 0 || asset == null)) {
            // Counts arrive as strings already, so any formatting is the asset's; the binding
            // writes them unchanged.
            assetLikeCount = asset.getLikeCount();
            assetShareCount = asset.getShareCount();
            assetDownloadCount = asset.getDownloadCount();
            assetViewCount = asset.getViewCount();
        }
        // Bits are tested together because either an asset change or a full invalidation calls for
        // rewriting every count.
        if ((dirtyFlags & 3) != 0) {
            // All four texts are written as a group; with no asset each one is set to null, which
            // clears any earlier count.
            TextViewBindingAdapter.setText(this.likeCountText, assetLikeCount);
            TextViewBindingAdapter.setText(this.shareCountText, assetShareCount);
            TextViewBindingAdapter.setText(this.downloadCountText, assetDownloadCount);
            TextViewBindingAdapter.setText(this.viewCountText, assetViewCount);
        }
    }

    public static UgcDetailFeedItemSocialViewBinding bind(View view, DataBindingComponent component) {
        // A view inflated from another layout carries a different tag and is refused with
        // RuntimeException.
        if ("layout/ugc_detail_feed_item_social_view_0".equals(view.getTag())) {
            return new UgcDetailFeedItemSocialViewBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
