/*
 * Binds the about-us screen: a relative layout root with six text views for the version, more
 * info, email, client id, terms of use and privacy policy. mapBindings fills seven slots, with the
 * root at 0 and the rest at the indexes set in the static map. The constructor then casts each
 * slot to its field. There are no variables, so executeBindings only clears the dirty bit. Text
 * and click handling belong to callers using the public fields.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.mimeza.R;
import com.ralnofen.common.view.customview.fontview.NHTextView;

public class FragmentAboutUsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    public final NHTextView clientId;
    public final NHTextView emailLink;
    public final NHTextView moreInfo;
    public final NHTextView privacyPolicyLink;
    public final NHTextView termsOfUseLink;
    public final NHTextView versionTitle;
    private long dirtyFlags = -1;
    private final RelativeLayout rootLayout;

    public FragmentAboutUsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root plus six mapped ids. For example, the email link id maps to 3, so
        // bindings[3] becomes emailLink.
        Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewIds);
        this.clientId = (NHTextView) bindings[4];
        this.emailLink = (NHTextView) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's lookup tag before setRootTag stores this binding on it.
        this.rootLayout.setTag((Object) null);
        this.moreInfo = (NHTextView) bindings[2];
        this.privacyPolicyLink = (NHTextView) bindings[6];
        this.termsOfUseLink = (NHTextView) bindings[5];
        this.versionTitle = (NHTextView) bindings[1];
        setRootTag(root);
        // Schedules the first rebind. With the flags at 1, hasPendingBindings returns true until
        // that rebind runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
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
        // Returns true for any id without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and resets the flags atomically with respect to invalidateAll; no view update
        // follows.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static FragmentAboutUsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag throws.
        if ("layout/fragment_about_us_0".equals(view.getTag())) {
            return new FragmentAboutUsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // Indexes 1 to 6 must match the casts in the constructor. Changing one without the other
        // binds the wrong view or throws ClassCastException.
        viewIds.put(R.id.version_title, 1);
        viewIds.put(R.id.more_info, 2);
        viewIds.put(R.id.mimeza_email_link, 3);
        viewIds.put(R.id.client_id, 4);
        viewIds.put(R.id.terms_of_use_link, 5);
        viewIds.put(R.id.privacy_policy_link, 6);
    }
}
