/*
 * Exposes the views of a video listing screen. These are a header with a back button and title, a
 * progress holder, a library holder with a list, a second progress bar and an empty-state text,
 * and a permission holder with a title, description and request button. Every view except the root
 * is found by id through viewsWithIds and stored in a field for the calling code to drive. No
 * variables are bound and no fields are observed, so the binding pass only clears the single dirty
 * bit that invalidateAll sets.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mimeza.R;
import com.ralnofen.common.view.customview.fontview.NHButton;
import com.ralnofen.common.view.customview.fontview.NHTextView;

public class UgcVideoListingActivityBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    public final NHTextView actionBarTitle;
    public final ImageView backButtonIcon;
    public final LinearLayout backButtonLayout;
    public final View itemDivider;
    public final NHTextView noContentText;
    public final NHTextView permissionDescText;
    public final NHButton permissionRequestButton;
    public final NHTextView permissionTitleText;
    private long mDirtyFlags;
    private final LinearLayout rootLayout;
    public final ProgressBar progressBar;
    public final ProgressBar progressBarSmall;
    public final RecyclerView recyclerView;
    public final RelativeLayout topHeaderSection;
    public final RelativeLayout videoLibraryHolder;
    public final RelativeLayout videoPermissionHolder;
    public final RelativeLayout videoProgressHolder;

    static {
        viewsWithIds = new SparseIntArray();
        // Each id maps to a fixed slot from 1 to 15. The constructor reads the same slot numbers,
        // so changing one side means changing the other.
        viewsWithIds.put(R.id.top_header_section, 1);
        viewsWithIds.put(R.id.actionbar_back_button_layout, 2);
        viewsWithIds.put(R.id.actionbar_back_button, 3);
        viewsWithIds.put(R.id.actionbar_title, 4);
        viewsWithIds.put(R.id.item_divider, 5);
        viewsWithIds.put(R.id.video_progress_holder, 6);
        viewsWithIds.put(R.id.progressbar1, 7);
        viewsWithIds.put(R.id.video_library_holder, 8);
        viewsWithIds.put(R.id.recycler_view, 9);
        viewsWithIds.put(R.id.progressbar, 10);
        viewsWithIds.put(R.id.no_content_tv, 11);
        viewsWithIds.put(R.id.video_permission_enable_holder, 12);
        viewsWithIds.put(R.id.permission_title, 13);
        viewsWithIds.put(R.id.permission_desc, 14);
        viewsWithIds.put(R.id.permission_request_button, 15);
    }

    public UgcVideoListingActivityBinding(DataBindingComponent bindingComponent, View root) {
        // There are zero local fields, so onFieldChange has nothing to report and returns false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // There are sixteen slots: the linear-layout root at 0 plus the fifteen id views.
        Object[] bindings = mapBindings(bindingComponent, root, 16, includes, viewsWithIds);
        this.actionBarTitle = (NHTextView) bindings[4];
        this.backButtonIcon = (ImageView) bindings[3];
        this.backButtonLayout = (LinearLayout) bindings[2];
        this.itemDivider = (View) bindings[5];
        this.noContentText = (NHTextView) bindings[11];
        this.permissionDescText = (NHTextView) bindings[14];
        this.permissionRequestButton = (NHButton) bindings[15];
        this.permissionTitleText = (NHTextView) bindings[13];
        // progressBar holds the view with id progressbar (slot 10), and progressBarSmall holds the
        // one with id progressbar1 (slot 7).
        this.progressBar = (ProgressBar) bindings[10];
        this.progressBarSmall = (ProgressBar) bindings[7];
        this.recyclerView = (RecyclerView) bindings[9];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's plain tag before setRootTag records this binding on it.
        this.rootLayout.setTag(null);
        this.topHeaderSection = (RelativeLayout) bindings[1];
        this.videoLibraryHolder = (RelativeLayout) bindings[8];
        this.videoPermissionHolder = (RelativeLayout) bindings[12];
        this.videoProgressHolder = (RelativeLayout) bindings[6];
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

    public static UgcVideoListingActivityBinding bind(View view, DataBindingComponent component) {
        // Only a view tagged with this layout's name is accepted; any other tag throws.
        if ("layout/ugc_video_listing_activity_0".equals(view.getTag())) {
            return new UgcVideoListingActivityBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
