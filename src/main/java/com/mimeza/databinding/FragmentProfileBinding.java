/*
 * Binds the profile screen: a relative layout root with a coordinator that holds the app bar, a
 * collapsing toolbar including the profile header, a category tab layout and a view pager, plus
 * error, bottom tab and progress views. The single variable, a profile asset, flows to the
 * included header binding. setProfileAsset stores it, sets dirty bit 1 and requests a rebind,
 * while invalidateAll sets bit 2 and invalidates the header. executeBindings pushes the asset into
 * the header when either bit is set, then runs the header's bindings in the same pass.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mimeza.R;
import com.zalvefen.customview.NHTabView;
import com.zalvefen.model.entity.UGCProfileAsset;

public class FragmentProfileBinding extends ViewDataBinding {
    /**
     * Ten slots: the root (0), the collapsing toolbar (1), the included header (2), then ids 3 to
     * 9 from the map.
     */
    private static final IncludedLayouts includes = new IncludedLayouts(10);
    private static final SparseIntArray viewIds = new SparseIntArray();
    public final CollapsingToolbarLayout collapsingToolbar;
    public final LinearLayout errorParent;
    public final NHTabView bottomTabView;
    public final TabLayout tabLayout;
    public final AppBarLayout profileAppbarLayout;
    private long dirtyFlags = -1;
    /**
     * Holds the latest profile asset. It is forwarded to the header on each rebind that has bit 1
     * or 2 set.
     */
    private UGCProfileAsset profileAsset;
    public final CoordinatorLayout profileContent;
    public final ProfileInfoHomeBinding profileHeader;
    public final ContentLoadingProgressBar progressBar;
    public final RelativeLayout rootLayout;
    public final ViewPager viewPager;

    static {
        // Slot 1, the collapsing toolbar, holds the include of the profile_info_home layout, whose
        // root fills slot 2.
        includes.setIncludes(1, new String[]{"profile_info_home"}, new int[]{2}, new int[]{R.layout.profile_info_home});
        viewIds.put(R.id.profile_coordinator_layout, 3);
        viewIds.put(R.id.profile_appbar_layout, 4);
        viewIds.put(R.id.profile_category_tab_layout, 5);
        viewIds.put(R.id.profile_view_pager, 6);
        viewIds.put(R.id.error_parent, 7);
        viewIds.put(R.id.home_bottom_bar, 8);
        viewIds.put(R.id.profile_progress, 9);
    }

    public FragmentProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 10, includes, viewIds);
        this.errorParent = (LinearLayout) bindings[7];
        this.bottomTabView = (NHTabView) bindings[8];
        this.profileAppbarLayout = (AppBarLayout) bindings[4];
        this.tabLayout = (TabLayout) bindings[5];
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[1];
        this.collapsingToolbar.setTag((Object) null);
        this.profileContent = (CoordinatorLayout) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.profileHeader = (ProfileInfoHomeBinding) bindings[2];
        // Makes this binding the header's container, so rebinds the header requests are routed
        // through this binding.
        setContainedBinding(this.profileHeader);
        this.progressBar = (ContentLoadingProgressBar) bindings[9];
        this.viewPager = (ViewPager) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        // Invalidating the header too means hasPendingBindings and the next pass both cover the
        // two bindings.
        this.profileHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending if either this binding or the header has unexecuted changes.
        return this.profileHeader.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 7 is the profile asset. Any other id is rejected with false.
        if (7 == variableId) {
            setProfileAsset((UGCProfileAsset) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setProfileAsset(UGCProfileAsset profileAsset) {
        this.profileAsset = profileAsset;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Property id 7 matches the id setVariable checks, so listeners for that variable are
        // notified.
        notifyPropertyChanged(7);
        // Schedules rather than runs the pass; repeated calls before it runs lead to a single
        // executeBindings.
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
        // Mask 3 checks both bits. For example, after setProfileAsset alone the flags are 1, and 3
        // & 1 = 1, so the header gets the new asset.
        if ((3 & dirtyFlags) != 0) {
            this.profileHeader.setProfileAsset(this.profileAsset);
        }
        // Runs after the asset is handed over, so the header shows it in this same pass.
        executeBindingsOn(this.profileHeader);
    }

    public static FragmentProfileBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag throws.
        if ("layout/fragment_profile_0".equals(view.getTag())) {
            return new FragmentProfileBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
