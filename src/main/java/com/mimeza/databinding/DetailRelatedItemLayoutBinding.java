/*
 * Binds a related-item cell: a constraint layout root that holds the item image and a video play
 * icon. Construction maps the three views in one pass and clears the root's tag. It then stores
 * the binding on the root and marks everything dirty, so a first rebind is scheduled. With no
 * declared variables, executeBindings only clears the flag. Outside code sets the image and shows
 * or hides the icon through the public fields.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.mimeza.R;

public class DetailRelatedItemLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    public final ImageView relatedItemImage;
    public final ImageView relatedItemVideoPlayIcon;
    /**
     * -1 sets every bit, so hasPendingBindings is true from construction until the first
     * executeBindings.
     */
    private long dirtyFlags = -1;
    private final ConstraintLayout rootLayout;

    public DetailRelatedItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the lookup tag so that setRootTag can put this binding on the root.
        this.rootLayout.setTag((Object) null);
        this.relatedItemImage = (ImageView) bindings[1];
        // Index 2 comes from the static map entry for the play icon id.
        this.relatedItemVideoPlayIcon = (ImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static DetailRelatedItemLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the expected layout tag is accepted; a mismatch throws with the actual tag in the
        // message.
        if ("layout/detail_related_item_layout_0".equals(view.getTag())) {
            return new DetailRelatedItemLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // These indexes must match the casts in the constructor: the image is slot 1 and the play
        // icon is slot 2.
        viewIds.put(R.id.related_item_image, 1);
        viewIds.put(R.id.related_item_video_play_icon, 2);
    }
}
