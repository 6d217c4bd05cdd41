/*
 * Exposes a video grid item's poster image, display name and duration text by id under a
 * constraint-layout root, and binds no variables. Its dirty flag only tracks whether a binding
 * pass is pending. invalidateAll sets it, and executeBindings clears it without touching the
 * views.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.mimeza.R;
import com.ralnofen.common.view.customview.fontview.NHTextView;

public class UgcVideoGridItemBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    public final NHTextView displayName;
    public final NHTextView durationText;
    private long mDirtyFlags;
    private final ConstraintLayout rootLayout;
    public final ImageView videoPoster;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.video_poster, 1);
        viewsWithIds.put(R.id.display_name, 2);
        viewsWithIds.put(R.id.duration, 3);
    }

    public UgcVideoGridItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // There are four slots: the root at 0, then the poster, name and duration at 1 to 3 from
        // viewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.displayName = (NHTextView) bindings[2];
        this.durationText = (NHTextView) bindings[3];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag before setRootTag records this binding on it.
        this.rootLayout.setTag(null);
        this.videoPoster = (ImageView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag, and hasPendingBindings is true from here until
            // executeBindings runs.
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
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public static UgcVideoGridItemBinding bind(View view, DataBindingComponent component) {
        // Only a view tagged with this layout's name is accepted; any other tag throws.
        if ("layout/ugc_video_grid_item_0".equals(view.getTag())) {
            return new UgcVideoGridItemBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
