/*
 * Exposes the views of a toolbar layout by id: a settings image, a tab layout, a category
 * container and its button, with the toolbar itself as the root. It keeps a tab model given
 * through setVariable, but its binding pass only clears the dirty flags and writes nothing to the
 * views. It watches no observable fields.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mimeza.R;
import com.zalvefen.view.tabs.TabsListener;

public class UgcFeedToolbarBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    public final ImageView appSetting;
    public final TabLayout tabLayout;
    public final ImageView moreCategoryButton;
    public final RelativeLayout cvMoreCategory;
    private long mDirtyFlags;
    private TabsListener mTabModel;
    public final Toolbar toolbar;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.app_setting, 1);
        viewsWithIds.put(R.id.feed_tab_lyt, 2);
        viewsWithIds.put(R.id.cv_more_category, 3);
        viewsWithIds.put(R.id.more_category, 4);
    }

    public UgcFeedToolbarBinding(DataBindingComponent bindingComponent, View root) {
        // There are zero local fields, so nothing is registered for onFieldChange to report.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // There are five slots: the toolbar root at 0 and the four id views at 1 to 4.
        Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.appSetting = (ImageView) bindings[1];
        this.cvMoreCategory = (RelativeLayout) bindings[3];
        this.tabLayout = (TabLayout) bindings[2];
        this.toolbar = (Toolbar) bindings[0];
        this.toolbar.setTag(null);
        this.moreCategoryButton = (ImageView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 (value 2) marks a full invalidation; hasPendingBindings reports true until
            // executeBindings clears it.
            this.mDirtyFlags = 2;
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
        boolean variableSet = true;
        if (10 == variableId) {
            setTabModel((TabsListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTabModel(TabsListener TabModel) {
        // Only stores the model: no dirty bit is set and no rebind is requested.
        this.mTabModel = TabModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        // Clearing under the lock ends the pending state without touching any view.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public static UgcFeedToolbarBinding bind(View view, DataBindingComponent component) {
        // Only a view tagged with this layout's name is accepted; any other tag, including null,
        // throws.
        if ("layout/ugc_feed_toolbar_0".equals(view.getTag())) {
            return new UgcFeedToolbarBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
