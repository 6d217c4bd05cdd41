/*
 * Maps the search toolbar tree into three public fields (the root Toolbar, the back button and the
 * title) and keeps one dirty flag under the instance lock. Construction ends with invalidateAll,
 * which sets the flag and requests a rebind; executeBindings only resets it, since no view text is
 * bound here. bind checks the layout tag before creating the binding.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.mimeza.R;
import com.ralnofen.common.view.customview.fontview.NHTextView;

/**
 * Toolbar of the search result screen: a back button (android:onClick="onBack" in the layout) and
 * the title that SearchresultActivity fills with the query or category. Included by
 * ActivitySearchResultBinding.
 */
public class SearchActionbarLayoutBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    public final Toolbar toolbar;
    public final ImageView backButton;
    public final NHTextView titleText;
    private long mDirtyFlags;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.search_actionbar_back_button, 1);
        viewsWithIds.put(R.id.search_actionbar_title, 2);
    }

    public SearchActionbarLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Set right after super: -1 marks the binding pending until invalidateAll narrows it to 1.
        this.mDirtyFlags = -1;
        // Three slots: the toolbar root at 0, back button 1, title 2.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.toolbar = (Toolbar) bindings[0];
        // Removes the layout marker from the root so that setRootTag can store this binding there.
        this.toolbar.setTag(null);
        this.backButton = (ImageView) bindings[1];
        this.titleText = (NHTextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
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
        // No variables exist for this layout; any id is accepted and ignored.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flag; the title and back button keep whatever the activity sets.
     */
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Rejects any view whose tag is not this layout's marker with a RuntimeException naming that
     * tag.
     */
    public static SearchActionbarLayoutBinding bind(View view, DataBindingComponent component) {
        if ("layout/search_actionbar_layout_0".equals(view.getTag())) {
            return new SearchActionbarLayoutBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
