/*
 * Binds one feed list row to a nullable UGCFeedAsset: the asset's content title goes into the
 * title view, and the same asset is passed to the included stats row binding. setAsset, called
 * directly or through setVariable with id 1, stores and observes the asset, sets bit 0x1 and
 * schedules a rebind. Change notices come back through onFieldChange: local field 0 (the asset)
 * sets 0x1 and local field 1 (the stats child) sets 0x2, while invalidateAll uses 0x4 to mean
 * refresh everything. executeBindings updates the title and the child only when bit 0x1 or 0x4 is
 * set, then always runs the child's pending bindings.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import com.mimeza.R;
import com.ralnofen.common.view.customview.fontview.NHTextView;

public class ProfileFeedListItemBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final NHTextView feedTitle;

    @NonNull
    public final Guideline endGuideline;

    @NonNull
    public final ImageView videoImage;

    @Nullable
    public final ProfileFeedListStatsItemBinding statsItem;

    @NonNull
    public final Guideline startGuideline;

    // Field orders: 'asset' 'statsItem' 
    @Nullable
    private UGCFeedAsset mAsset;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new IncludedLayouts(6);
        // The include under the root has its binding placed in slot 2; slot 1, the title view,
        // comes neither from the include nor from the id table, and the constructor clears its tag
        // just as it does the root's.
        sIncludes.setIncludes(0, new String[] {"profile_feed_list_stats_item"}, new int[] {2}, new int[] {R.layout.profile_feed_list_stats_item});
        sViewsWithIds = new SparseIntArray();
        // The ids fill slots 3 to 5, which brings the array to the six slots mapBindings is asked
        // for.
        sViewsWithIds.put(R.id.guideline1, 3);
        sViewsWithIds.put(R.id.guideline2, 4);
        sViewsWithIds.put(R.id.feed_item_video_image, 5);
    }

    public ProfileFeedListItemBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Two observed local fields: id 0 is the asset registered in setAsset, and id 1 is routed
        // by onFieldChange to the stats child.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.feedTitle = (NHTextView) bindings[1];
        this.feedTitle.setTag(null);
        this.endGuideline = (Guideline) bindings[4];
        this.videoImage = (ImageView) bindings[5];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statsItem = (ProfileFeedListStatsItemBinding) bindings[2];
        setContainedBinding(this.statsItem);
        this.startGuideline = (Guideline) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is separate from the per-field bits 0x1 and 0x2 but falls inside the 0x5
                // mask, so a full refresh rewrites the title and sends the asset to the stats row
                // again.
                mDirtyFlags = 0x4L;
        }
        this.statsItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (statsItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable)  {
        boolean variableSet = true;
        // Id 1 is the asset; any other id returns false to show it was not handled.
        if (1 == variableId) {
            setAsset((UGCFeedAsset) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAsset(@Nullable final UGCFeedAsset Asset) {
        // Registers the asset as local field 0, so its later change notices reach onChangeAsset.
        updateRegistration(0, Asset);
        this.mAsset = Asset;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses id 1, the same id that setVariable accepts for the asset.
        notifyPropertyChanged(1);
        // This only schedules the pass; the views change when executeBindings runs.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAsset((UGCFeedAsset) object, fieldId);
            case 1 :
                return onChangeStatsItem((ProfileFeedListStatsItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAsset(final UGCFeedAsset Asset, final int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatsItem(final ProfileFeedListStatsItemBinding StatsItem, final int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x2 is outside the 0x5 mask, so a change reported only by the stats row
                    // leaves the title alone; the child still refreshes through executeBindingsOn.
                    mDirtyFlags |= 0x2L;
            }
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
        final UGCFeedAsset asset = mAsset;
        java.lang.String assetContentTitle = null;
        // Example: after setAsset the flags are 0x1, and 0x1 & 0x5 = 0x1, so the title is read;
        // with flags 0x2 only, 0x2 & 0x5 = 0 and both this read and the writes below are skipped.
        if ((dirtyFlags & 0x5L) != 0) {
            if (asset != null) {
                assetContentTitle = asset.getContentTitle();
            }
        }

        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.feedTitle, assetContentTitle);
            // The asset is handed down before executeBindingsOn, so the child binds it in this
            // same pass.
            this.statsItem.setAsset(asset);
        }
        executeBindingsOn(statsItem);
    }
    @NonNull
    public static ProfileFeedListItemBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // A root that was not inflated from this layout, or that has no tag, fails the check, and
        // the exception prints its tag or null.
        if (!"layout/profile_feed_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileFeedListItemBinding(bindingComponent, view);
    }
}
