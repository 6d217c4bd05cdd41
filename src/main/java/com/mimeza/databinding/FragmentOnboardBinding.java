/*
 * Binds the onboarding screen: a constraint layout root with a preferred-language text view, a
 * language grid recycler, a progress bar inside its frame parent and an error container. It
 * accepts one variable, a language asset, through setVariable or its setter. The setter only
 * stores the value: it sets no dirty bit and requests no rebind, and executeBindings reads no
 * field, so no view here reflects the asset. Callers fill the views through the public fields.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mimeza.R;
import com.zalvefen.model.entity.LanguageAsset;
import com.ralnofen.common.view.customview.fontview.NHTextView;

public class FragmentOnboardBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    public final LinearLayout errorParent;
    public final RecyclerView langGridRecycler;
    /**
     * Holds the value from setLanguageAsset; nothing in this binding reads it back.
     */
    private LanguageAsset languageAsset;
    private long dirtyFlags = -1;
    private final ConstraintLayout rootLayout;
    public final NHTextView prefLangText;
    public final ProgressBar progressBar;
    public final FrameLayout progressBarParentLayout;

    public FragmentOnboardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root at 0, then ids 1 to 5 from the static map.
        Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewIds);
        this.errorParent = (LinearLayout) bindings[5];
        this.langGridRecycler = (RecyclerView) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's lookup tag before setRootTag stores this binding on it.
        this.rootLayout.setTag((Object) null);
        this.prefLangText = (NHTextView) bindings[1];
        this.progressBar = (ProgressBar) bindings[4];
        this.progressBarParentLayout = (FrameLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 2, the full-rebind bit, then schedules executeBindings.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 4 is the language asset. Other ids return false.
        if (4 == variableId) {
            setLanguageAsset((LanguageAsset) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setLanguageAsset(LanguageAsset languageAsset) {
        // Only stores the reference. Nothing is marked dirty, so hasPendingBindings is unaffected
        // by this call.
        this.languageAsset = languageAsset;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the flags under the lock. No view depends on the snapshot.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static FragmentOnboardBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag throws.
        if ("layout/fragment_onboard_0".equals(view.getTag())) {
            return new FragmentOnboardBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // Indexes must match the constructor's casts. For example, the progress bar's frame parent
        // is slot 3 and the bar itself is slot 4.
        viewIds.put(R.id.prefLangTv, 1);
        viewIds.put(R.id.langGridRv, 2);
        viewIds.put(R.id.progressBarParentLayout, 3);
        viewIds.put(R.id.progressBar, 4);
        viewIds.put(R.id.error_parent, 5);
    }
}
