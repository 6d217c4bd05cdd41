/*
 * Exposes a pause overlay's icon and description text by id under a constraint-layout root, with
 * no variables or observed fields. Its one dirty bit is set by invalidateAll, including when a
 * containing binding invalidates it, and executeBindings clears it without updating any view.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeza.R;

public class VideoPauseLayoutBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    public final TextView pauseVideoDesc;
    public final ImageView pauseIcon;
    private long mDirtyFlags;
    private final ConstraintLayout rootLayout;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.pause_video_icon, 1);
        viewsWithIds.put(R.id.pause_video_desc, 2);
    }

    public VideoPauseLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // There are three slots: the root at 0, the icon at 1 and the description at 2.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pauseVideoDesc = (TextView) bindings[2];
        this.pauseIcon = (ImageView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag; hasPendingBindings stays true until executeBindings clears
            // it.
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

    public static VideoPauseLayoutBinding bind(View view, DataBindingComponent component) {
        // Only a view tagged with this layout's name is accepted; any other tag throws.
        if ("layout/video_pause_layout_0".equals(view.getTag())) {
            return new VideoPauseLayoutBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
