/*
 * Binds the feed landing screen: an included ugc_feed_toolbar as a child binding, a view pager, a
 * bottom tab view and a floating search button, plus a TabsListener variable. setViewModel stores
 * the listener, sets bit 0x2, notifies property 10 and requests a rebind. executeBindings then
 * hands the listener to the child through setTabModel before running the child's own bindings, so
 * the toolbar gets its tab model only through this binding's pass. Bit 0x1 marks child changes and
 * 0x4 marks a full refresh.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.SparseIntArray;
import android.view.View;

import com.mimeza.R;
import com.zalvefen.customview.NHTabView;
import com.zalvefen.view.tabs.TabsListener;
import com.ralnofen.dhutil.view.customview.CustomViewPager;

public class ActivityUgcFeedLandingBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots: the toolbar include is in slot 1 under the root, and the pager, bottom bar
        // and search button are in slots 2 to 4.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"ugc_feed_toolbar"},
            new int[] {1},
            new int[] { R.layout.ugc_feed_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.feed_pager, 2);
        sViewsWithIds.put(R.id.home_bottom_bar, 3);
        sViewsWithIds.put(R.id.fabSearchButton, 4);
    }
    // views
    @NonNull
    public final FloatingActionButton fabSearchButton;
    @NonNull
    public final CustomViewPager viewPager;
    @NonNull
    public final NHTabView bottomTabView;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final UgcFeedToolbarBinding toolbarBinding;
    // variables
    @Nullable
    private TabsListener viewModel;

    /**
     * Starts with all bits set; invalidateAll narrows it to 0x4, which still triggers the listener
     * push in executeBindings.
     */
    private long dirtyFlags = -1;
    public ActivityUgcFeedLandingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed field, the toolbar child, as local field 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.fabSearchButton = (FloatingActionButton) bindings[4];
        this.viewPager = (CustomViewPager) bindings[2];
        this.bottomTabView = (NHTabView) bindings[3];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbarBinding = (UgcFeedToolbarBinding) bindings[1];
        // Links the toolbar so its changes come back through onFieldChange and it is rebound by
        // executeBindingsOn.
        setContainedBinding(this.toolbarBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
        }
        // The toolbar is invalidated too, so a full refresh reaches both this binding and the
        // child.
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Dirty state in the toolbar child is reported as pending for this binding.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 10 is handled. setVariable(10, listener) calls setViewModel and returns true;
        // any other id returns false without storing anything.
        if (10 == variableId) {
            setViewModel((TabsListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets 0x2 under the lock before the rebind request, so the pass that follows sees the change.
     * notifyPropertyChanged(10) tells observers of this binding that id 10 changed.
     */
    public void setViewModel(@Nullable TabsListener ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the toolbar child; unknown ids return false.
                return onChangeUgcFeedToolbar((UgcFeedToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUgcFeedToolbar(UgcFeedToolbarBinding UgcFeedToolbar, int fieldId) {
        // field id 0 stands for any change of the included binding
        if (fieldId == 0) {
            synchronized(this) {
                    // Only bit 0x1 is raised, so a toolbar-only change does not push the listener
                    // again.
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock; a setViewModel call after this point sets 0x2 again
        // and gets its own pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once into a local, so the child receives the value present when the pass began.
        TabsListener viewModel = this.viewModel;
        // 0x6 is 0x2 (listener set) plus 0x4 (full refresh). After invalidateAll the mask is 0x4,
        // and 0x4 & 0x6 = 4, so the listener is pushed. A toolbar-only change gives 0x1 & 0x6 = 0,
        // so the push is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            this.toolbarBinding.setTabModel(viewModel);
        }
        // Runs after setTabModel, so the toolbar binds with the listener it was just given.
        executeBindingsOn(toolbarBinding);
    }
    @NonNull
    public static ActivityUgcFeedLandingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the root carries exactly this layout tag, so a mismatched view never
        // reaches the casts in the constructor.
        if (!"layout/activity_ugc_feed_landing_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUgcFeedLandingBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): toolbarBinding
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
