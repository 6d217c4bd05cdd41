/*
 * Exposes a related-video carousel layout: a recycler view and an overlay view found by id, with a
 * constraint-layout root that is public here. It binds no variables and observes nothing.
 * ViewUgcItemLayoutBinding holds it as an included child, calling its invalidateAll and running
 * its pending bindings.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.mimeza.R;

public class VideoItemRelatedCarouselLayoutBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    public final RecyclerView relatedRecyclerView;
    public final View carouselOverlay;
    private long mDirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.related_video_carousel, 1);
        viewsWithIds.put(R.id.related_carousel_overlay, 2);
    }

    public VideoItemRelatedCarouselLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // There are three slots: the root at 0, the carousel at 1 and its overlay at 2 from
        // viewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag before setRootTag records this binding on it.
        this.rootLayout.setTag(null);
        this.relatedRecyclerView = (RecyclerView) bindings[1];
        this.carouselOverlay = (View) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag. It stays set until executeBindings runs, which a containing
            // binding can trigger through its own pass.
            this.mDirtyFlags = 1;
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
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        // Clears under the lock; no view is written.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public static VideoItemRelatedCarouselLayoutBinding bind(View view, DataBindingComponent component) {
        // Only a view tagged with this layout's name is accepted; any other tag throws.
        if ("layout/video_item_related_carousel_layout_0".equals(view.getTag())) {
            return new VideoItemRelatedCarouselLayoutBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
