/*
 * Binds the search result screen: an included search action bar as a child binding, a FrameLayout
 * feed holder and a bottom tab view, plus one variable holding a SearchMarker. setVariable routes
 * id 10 to setSearchViewModel, which stores the reference. The child is observed as local field 0
 * and sets bit 0x1 when it changes, and invalidateAll sets 0x4 and invalidates the child.
 * executeBindings clears the mask and then runs the child's pending bindings.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import app.sample.com.sample.views.search.marker.SearchMarker;
import com.mimeza.R;
import com.zalvefen.customview.NHTabView;

public class ActivitySearchResultBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots: the root is in 0, the included action bar in 1, the feed holder in 2 and the
        // bottom bar in 3.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"search_actionbar_layout"},
            new int[] {1},
            new int[] { R.layout.search_actionbar_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.feed_holder, 2);
        sViewsWithIds.put(R.id.home_bottom_bar, 3);
    }
    // views
    @NonNull
    public final FrameLayout feedHolder;
    @NonNull
    public final NHTabView homeBottomBar;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final SearchActionbarLayoutBinding searchActionbar;
    // variables
    @Nullable
    private SearchMarker searchViewModel;

    /**
     * All bits are set at first; invalidateAll in the constructor replaces them with 0x4.
     */
    private long dirtyFlags = -1;
    public ActivitySearchResultBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed field, the included action bar, seen as local field id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.feedHolder = (FrameLayout) bindings[2];
        this.homeBottomBar = (NHTabView) bindings[3];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.searchActionbar = (SearchActionbarLayoutBinding) bindings[1];
        // Ties the child to this binding so its change notifications reach onFieldChange here.
        setContainedBinding(this.searchActionbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
        }
        // Invalidating the child leaves its own mask dirty, so the executeBindingsOn call in the
        // next pass here really rebinds it.
        searchActionbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included action bar makes this binding report pending too.
        if (searchActionbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 10 is accepted. For example, setVariable(10, marker) stores marker and returns
        // true, while setVariable(3, x) stores nothing and returns false. A non-null value of
        // another type fails the cast with a ClassCastException.
        if (10 == variableId) {
            setSearchViewModel((SearchMarker) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSearchViewModel(@Nullable SearchMarker SearchViewModel) {
        this.searchViewModel = SearchViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only case; other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeSearchActionbar((SearchActionbarLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchActionbar(SearchActionbarLayoutBinding SearchActionbar, int fieldId) {
        // field id 0 stands for any change of the included binding
        if (fieldId == 0) {
            synchronized(this) {
                    // Records the child change in bit 0x1 under the same lock that executeBindings
                    // uses to clear the mask.
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a change raised during the pass sets fresh bits
        // for a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(searchActionbar);
    }
    @NonNull
    public static ActivitySearchResultBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must still carry the layout tag string; the constructor clears it only after
        // this check has passed.
        if (!"layout/activity_search_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySearchResultBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): searchActionbar
        flag 1 (0x2L): searchViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
