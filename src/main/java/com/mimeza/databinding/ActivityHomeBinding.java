/*
 * Binds the home screen layout: a drawer root, one included landing layout held as a child
 * binding, and a navigation view found by id. A tab model given through setVariable or setTabModel
 * is stored and marked dirty. On the next binding pass it is handed to the child binding as its
 * view model, and that pass then runs the child's own pending bindings. Dirty state lives in one
 * long of bit flags guarded by the instance lock. The setters and the change callback set the
 * bits, and executeBindings reads and clears them.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseIntArray;
import android.view.View;

import app.sample.com.sample.cutomviews.arcnavigationview.ArcNavigationView;

import com.mimeza.R;
import com.zalvefen.view.tabs.TabsListener;

public class ActivityHomeBinding extends ViewDataBinding {
    private static final IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    public final DrawerLayout drawerLayout;
    public final ActivityUgcFeedLandingBinding landingBinding;
    public final ArcNavigationView navView;
    private long mDirtyFlags;
    private TabsListener mTabModel;

    static {
        // There are three slots: the root at 0, the included landing layout at 1 under the root,
        // and the nav view at 2, which comes from viewsWithIds.
        includes = new IncludedLayouts(3);
        includes.setIncludes(0, new String[]{"activity_ugc_feed_landing"}, new int[]{1}, new int[]{R.layout.activity_ugc_feed_landing});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.nav_view, 2);
    }

    public ActivityHomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // All bits are set here, but invalidateAll at the end of the constructor replaces this
        // value with the full-invalidation bit.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.drawerLayout = (DrawerLayout) bindings[0];
        this.drawerLayout.setTag(null);
        this.landingBinding = (ActivityUgcFeedLandingBinding) bindings[1];
        // Links the included binding to this one, so the included binding's rebind requests are
        // forwarded to this binding.
        setContainedBinding(this.landingBinding);
        this.navView = (ArcNavigationView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 (value 4) is the full-invalidation bit. The child is invalidated too, so both
            // bindings rewrite everything on the next pass.
            this.mDirtyFlags = 4;
        }
        this.landingBinding.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // This binding's own flags are clear at this point, so any pending work can only come from
        // the included landing layout.
        if (this.landingBinding.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            setTabModel((TabsListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTabModel(TabsListener TabModel) {
        this.mTabModel = TabModel;
        synchronized (this) {
            // Sets bit 1 (value 2). executeBindings tests the mask 6, so this bit alone is enough
            // to push the model to the child.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeLandingBinding((ActivityUgcFeedLandingBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Sets bit 0 (value 1) only for field id 0; any other id returns false and leaves the flags
     * alone. Example: flags of 1 give 1 & 6 = 0, so executeBindings skips setViewModel but still
     * runs the child's pending bindings.
     */
    private boolean onChangeLandingBinding(ActivityUgcFeedLandingBinding LandingBinding, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // The flags are copied and cleared under the lock, so a change made while this pass
            // runs sets fresh bits for the next pass.
            this.mDirtyFlags = 0;
        }
        TabsListener localTabModel = this.mTabModel;
        // bit 1: tab model changed, bit 2: full invalidation
        if ((dirtyFlags & 6) != 0) {
            this.landingBinding.setViewModel(localTabModel);
        }
        executeBindingsOn(this.landingBinding);
    }

    public static ActivityHomeBinding bind(View view, DataBindingComponent component) {
        // Only a view whose tag names this layout is accepted. Any other tag, including null,
        // throws.
        if ("layout/activity_home_0".equals(view.getTag())) {
            return new ActivityHomeBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
