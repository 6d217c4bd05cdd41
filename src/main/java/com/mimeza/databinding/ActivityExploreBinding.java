/*
 * Binds the explore screen layout, which has no variables. The constructor finds eight views
 * through viewIdMap, keeps them as final fields, and then marks the binding for a first pass. The
 * dirty-flag methods only track the single invalidate-all bit, and executeBindings clears that bit
 * without touching any view. bind checks the root tag before it constructs anything.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.SearchView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.sample.com.sample.views.explore.customviews.UGCExploreCategoryView;
import app.sample.com.sample.views.explore.customviews.UGCExploreFeedView;
import app.sample.com.sample.views.explore.customviews.UGCExplorePopularView;

import com.mimeza.R;
import com.zalvefen.customview.NHTabView;
import com.ralnofen.common.view.customview.fontview.NHTextView;

public class ActivityExploreBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * viewIdMap gives each view id its slot in the array that mapBindings fills. Slot 0 is always
     * the root, so these ids take slots 1 through 8.
     */
    private static final SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.ll_search_parent, 1);
        viewIdMap.put(R.id.searchview, 2);
        viewIdMap.put(R.id.search_hint_text, 3);
        viewIdMap.put(R.id.divider, 4);
        viewIdMap.put(R.id.ugc_explore_feed_view, 5);
        viewIdMap.put(R.id.ugc_explore_category_view, 6);
        viewIdMap.put(R.id.ugc_explore_popular_view, 7);
        viewIdMap.put(R.id.home_bottom_bar, 8);
    }
    // views
    public final ImageView divider;
    public final NHTabView homeBottomBar;
    public final LinearLayout searchParent;
    public final NHTextView searchHintText;
    public final SearchView searchView;
    public final UGCExploreCategoryView ugcExploreCategoryView;
    public final UGCExploreFeedView ugcExploreFeedView;
    public final UGCExplorePopularView ugcExplorePopularView;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Starts with every bit set, and the constructor replaces it through invalidateAll with 0x1,
     * the only flag this binding uses.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout rootLayout;

    public ActivityExploreBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 9 is one more than the highest slot in viewIdMap, 8, so every mapped view and the root
        // fit in the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap);
        this.divider = (ImageView) bindings[4];
        this.homeBottomBar = (NHTabView) bindings[8];
        this.searchParent = (LinearLayout) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root is the only view here whose plain tag is cleared; setRootTag then records this
        // binding on the same root view.
        this.rootLayout.setTag(null);
        this.searchHintText = (NHTextView) bindings[3];
        this.searchView = (SearchView) bindings[2];
        this.ugcExploreCategoryView = (UGCExploreCategoryView) bindings[6];
        this.ugcExploreFeedView = (UGCExploreFeedView) bindings[5];
        this.ugcExplorePopularView = (UGCExplorePopularView) bindings[7];
        setRootTag(root);
        // Called last, so the first rebind it schedules sees every view field already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x1 alone already means rebind everything.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the one set by the constructor.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the lock, so a request that arrives during the pass
        // sets a fresh bit instead of being erased. With no variables, nothing else is bound.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityExploreBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag names the expected layout. A root with any other tag, or with no tag, throws
        // before a binding is built.
        if (!"layout/activity_explore_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityExploreBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
