/*
 * Binds a detail feed item. A video player, overlays, a thumbnail, a progress bar and a content
 * root are found by id, and four included layouts are held as child bindings for the pause
 * overlay, social view, info view and related carousel. A feed asset given through setVariable or
 * setAsset is registered for change callbacks and stored; on the binding pass it is passed on to
 * the social and info child bindings. Each of the five local fields has its own dirty bit, plus a
 * sixth bit for full invalidation, all in one long guarded by the instance lock. invalidateAll and
 * hasPendingBindings reach into all four children, and executeBindings runs every child's pending
 * bindings after pushing the asset.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import com.mimeza.R;
import com.zalvefen.customview.AspectRatioImageView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class ViewUgcItemLayoutBinding extends ViewDataBinding {
    private static final IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    public final LinearLayout contentRootLayout;
    public final View contentNotAvailableLayout;
    public final RelativeLayout rootLayout;
    public final AspectRatioImageView detailFeedThumbnail;
    public final View detailFeedPlaceholder;
    public final SimpleExoPlayerView detailFeedVideoView;
    public final UgcDetailFeedItemInfoViewBinding infoViewBinding;
    public final ContentLoadingProgressBar videoItemProgress;
    public final View overlayShareAndDownloadView;
    public final View videoViewOverlay;
    private UGCFeedAsset mAsset;
    private long mDirtyFlags;
    public final VideoPauseLayoutBinding pauseViewBinding;
    public final VideoItemRelatedCarouselLayoutBinding relatedCarouselBinding;
    public final UgcDetailFeedItemSocialViewBinding socialViewBinding;

    static {
        // There are 13 slots in total, matching mapBindings. The included layouts sit in slots 3
        // to 6 under the root at 0, and the id views fill slots 1, 2 and 7 to 12, so no slot is
        // used twice.
        includes = new IncludedLayouts(13);
        includes.setIncludes(0, new String[]{"video_pause_layout", "ugc_detail_feed_item_social_view", "ugc_detail_feed_item_info_view", "video_item_related_carousel_layout"}, new int[]{3, 4, 5, 6}, new int[]{R.layout.video_pause_layout, R.layout.ugc_detail_feed_item_social_view, R.layout.ugc_detail_feed_item_info_view, R.layout.video_item_related_carousel_layout});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.content_not_available, 1);
        viewsWithIds.put(R.id.overlay_share_and_download_view, 2);
        viewsWithIds.put(R.id.detail_feed_video_view, 7);
        viewsWithIds.put(R.id.video_view_overlay, 8);
        viewsWithIds.put(R.id.detail_feed_placeholder, 9);
        viewsWithIds.put(R.id.video_item_progress, 10);
        viewsWithIds.put(R.id.coach_inflater_lyt, 11);
        viewsWithIds.put(R.id.detail_feed_resume_overlay, 12);
    }

    public ViewUgcItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // There are five local fields, matching onFieldChange cases 0 to 4: the asset at 0 and the
        // four children at 1 to 4.
        super(bindingComponent, root, 5);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 13, includes, viewsWithIds);
        this.contentNotAvailableLayout = (View) bindings[1];
        // contentRootLayout holds the view with id coach_inflater_lyt (slot 11).
        this.contentRootLayout = (LinearLayout) bindings[11];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // detailFeedThumbnail holds the view with id detail_feed_placeholder (slot 9).
        this.detailFeedThumbnail = (AspectRatioImageView) bindings[9];
        // detailFeedPlaceholder holds the view with id detail_feed_resume_overlay (slot 12).
        this.detailFeedPlaceholder = (View) bindings[12];
        this.detailFeedVideoView = (SimpleExoPlayerView) bindings[7];
        this.infoViewBinding = (UgcDetailFeedItemInfoViewBinding) bindings[5];
        this.overlayShareAndDownloadView = (View) bindings[2];
        this.pauseViewBinding = (VideoPauseLayoutBinding) bindings[3];
        this.relatedCarouselBinding = (VideoItemRelatedCarouselLayoutBinding) bindings[6];
        this.socialViewBinding = (UgcDetailFeedItemSocialViewBinding) bindings[4];
        this.videoItemProgress = (ContentLoadingProgressBar) bindings[10];
        this.videoViewOverlay = (View) bindings[8];
        // Each included binding is linked to this one. The order here does not set the order of
        // their passes; executeBindings fixes that order.
        setContainedBinding(this.infoViewBinding);
        setContainedBinding(this.relatedCarouselBinding);
        setContainedBinding(this.socialViewBinding);
        setContainedBinding(this.pauseViewBinding);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 5 (value 32) is the full-invalidation bit. The four children are invalidated
            // before the rebind request, so their own passes rewrite all their views.
            this.mDirtyFlags = 32;
        }
        this.pauseViewBinding.invalidateAll();
        this.socialViewBinding.invalidateAll();
        this.infoViewBinding.invalidateAll();
        this.relatedCarouselBinding.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // This binding's own flags are clear here, so pending work may still sit in any child,
        // checked in the same order executeBindings runs them.
        if (this.pauseViewBinding.hasPendingBindings() || this.socialViewBinding.hasPendingBindings() || this.infoViewBinding.hasPendingBindings() || this.relatedCarouselBinding.hasPendingBindings()) {
            return true;
        } else {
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
        // Registers the new asset as local field 0 before storing it, so its change callbacks
        // arrive in onFieldChange as case 0.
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
            case 1:
                return onChangePauseViewBinding((VideoPauseLayoutBinding) object, fieldId);
            case 2:
                return onChangeSocialViewBinding((UgcDetailFeedItemSocialViewBinding) object, fieldId);
            case 3:
                return onChangeRelatedCarouselBinding((VideoItemRelatedCarouselLayoutBinding) object, fieldId);
            case 4:
                return onChangeInfoViewBinding((UgcDetailFeedItemInfoViewBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeAsset(UGCFeedAsset Asset, int fieldId) {
        // Sets bit 0 only for the asset's field 0; other ids return false and leave the flags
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

    private boolean onChangePauseViewBinding(VideoPauseLayoutBinding PauseViewBinding, int fieldId) {
        // Bits 1 to 4 (values 2, 4, 8, 16) record changes reported by the pause, social, carousel
        // and info children, in that order. Each handler sets its bit only for field id 0.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeSocialViewBinding(UgcDetailFeedItemSocialViewBinding SocialViewBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeRelatedCarouselBinding(VideoItemRelatedCarouselLayoutBinding RelatedCarouselBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeInfoViewBinding(UgcDetailFeedItemInfoViewBinding InfoViewBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        UGCFeedAsset asset = this.mAsset;
        // bit 0: asset changed, bit 5: full invalidation
        if ((dirtyFlags & 33) != 0) {
            // A null asset is passed on as null. Example: a change in the pause child leaves the
            // flags at 2, and 2 & 33 = 0, so the asset is not pushed again, but every child's
            // pending bindings still run below.
            this.infoViewBinding.setAsset(asset);
            this.socialViewBinding.setAsset(asset);
        }
        // The children's passes run after the asset push, so the info and social views pick up the
        // new asset in the same pass.
        executeBindingsOn(this.pauseViewBinding);
        executeBindingsOn(this.socialViewBinding);
        executeBindingsOn(this.infoViewBinding);
        executeBindingsOn(this.relatedCarouselBinding);
    }

    public static ViewUgcItemLayoutBinding bind(View view, DataBindingComponent component) {
        // Only a view tagged with this layout's name is accepted; any other tag throws.
        if ("layout/view_ugc_item_layout_0".equals(view.getTag())) {
            return new ViewUgcItemLayoutBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
