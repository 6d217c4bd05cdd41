/*
 * Binds the community screen: a coordinator and app bar with a collapsing toolbar that includes
 * the community info header, plus a view pager, an error container, a bottom tab bar and a
 * progress bar. The one variable, the community assets, is passed down into the included header
 * binding. setAssets stores the value, sets dirty bit 1 and requests a rebind, while invalidateAll
 * sets bit 2 and also invalidates the header. executeBindings snapshots the flags and, if either
 * bit is set, hands the assets to the header. It then runs the header's own bindings, so both
 * update in one pass.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mimeza.R;
import com.zalvefen.customview.NHTabView;
import com.zalvefen.model.entity.register.UGCCommunityAssets;

public class FragmentCommunityBinding extends ViewDataBinding {
    /**
     * Nine slots: the root (0), the collapsing toolbar (1), the included header (2), then ids 3 to
     * 8 from the map.
     */
    private static final IncludedLayouts includes = new IncludedLayouts(9);
    private static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * Holds the last value given to setAssets. It may be null and is passed to the header as is.
     */
    private UGCCommunityAssets assets;
    public final AppBarLayout communityAppbarLayout;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final NHTabView communityHomeBottomBar;
    public final CommunityInfoHomeBinding communityInfoHome;
    public final ContentLoadingProgressBar communityProgress;
    public final CoordinatorLayout coordinatorLayout;
    public final LinearLayout errorParent;
    private long dirtyFlags = -1;
    public final RelativeLayout rootLayout;
    public final ViewPager communityViewPager;

    static {
        // Slot 1, the collapsing toolbar, contains the include. Its root becomes slot 2 and is
        // bound with the community_info_home layout.
        includes.setIncludes(1, new String[]{"community_info_home"}, new int[]{2}, new int[]{R.layout.community_info_home});
        viewIds.put(R.id.community_coordinator_layout, 3);
        viewIds.put(R.id.community_appbar_layout, 4);
        viewIds.put(R.id.community_view_pager, 5);
        viewIds.put(R.id.error_parent, 6);
        viewIds.put(R.id.community_home_bottom_bar, 7);
        viewIds.put(R.id.community_progress, 8);
    }

    public FragmentCommunityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewIds);
        this.communityAppbarLayout = (AppBarLayout) bindings[4];
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[1];
        this.collapsingToolbar.setTag((Object) null);
        this.coordinatorLayout = (CoordinatorLayout) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.communityHomeBottomBar = (NHTabView) bindings[7];
        this.communityInfoHome = (CommunityInfoHomeBinding) bindings[2];
        // Makes this binding the header's container, so rebinds the header requests go through
        // this binding.
        setContainedBinding(this.communityInfoHome);
        this.communityProgress = (ContentLoadingProgressBar) bindings[8];
        this.communityViewPager = (ViewPager) bindings[5];
        this.errorParent = (LinearLayout) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 forces the assets to be pushed to the header on the next executeBindings, even
            // if setAssets was never called.
            this.dirtyFlags = 2;
        }
        this.communityInfoHome.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending if this binding's flags are nonzero or the header has unexecuted
        // changes.
        return this.communityInfoHome.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 2 is the assets. Any other id returns false, so the caller knows the value
        // was not accepted.
        if (2 == variableId) {
            setAssets((UGCCommunityAssets) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAssets(UGCCommunityAssets assets) {
        this.assets = assets;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Notifies listeners of property 2, the same id that setVariable checks for the assets.
        notifyPropertyChanged(2);
        // Schedules executeBindings rather than running it. The base class merges repeated
        // requests, so several setters in a row lead to one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Mask 3 covers bit 1 (assets set) and bit 2 (full invalidate). For example, flags of 2
        // after construction give 3 & 2 = 2, so the header receives the current assets, possibly
        // null.
        if ((3 & dirtyFlags) != 0) {
            this.communityInfoHome.setCommunityAssets(this.assets);
        }
        // Runs the header's bindings after it has received the new assets, so it renders them in
        // this pass.
        executeBindingsOn(this.communityInfoHome);
    }

    public static FragmentCommunityBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag throws.
        if ("layout/fragment_community_0".equals(view.getTag())) {
            return new FragmentCommunityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
