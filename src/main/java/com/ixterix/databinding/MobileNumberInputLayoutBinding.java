/*
 * Captures the views of the mobile-number entry layout (country code, number field, submit button,
 * terms text and two headers) so other code can use them directly. It has no variables, observed
 * fields or includes, so its binding cycle only toggles mDirtyFlags. The constructor's
 * invalidateAll sets the flags to 1 and schedules a rebind, and executeBindings resets them to 0.
 * ActivitySingleSignOnBinding nests it as slot 2, and that parent's invalidateAll and
 * executeBindings drive this one.
 */
package com.ixterix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mimeza.R;
import com.ralnofen.common.view.customview.fontview.NHTextView;

public class MobileNumberInputLayoutBinding extends ViewDataBinding {
    /**
     * Null because this layout nests no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final NHTextView countryCode;
    public final LinearLayout editLayout;
    public final RelativeLayout headerParent;
    public final NHTextView headerText1;
    public final NHTextView headerText2;
    public final EditText mobNumberEtv;
    public final RelativeLayout rootLayout;
    public final Button submitButton;
    public final NHTextView termsAndPrivacyText;
    /**
     * Starts at -1, with all bits set, and invalidateAll sets it to 1 before the constructor
     * returns.
     */
    private long mDirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slot numbers here must match the indexes read in the constructor; slot 0 is the root,
        // found by its tag.
        sparseIntArray.put(R.id.mob_edit_layout, 1);
        sViewsWithIds.put(R.id.mob_country_code, 2);
        sViewsWithIds.put(R.id.mob_number_etv, 3);
        sViewsWithIds.put(R.id.mob_submit_button, 4);
        sViewsWithIds.put(R.id.mob_terms_privacy, 5);
        sViewsWithIds.put(R.id.mob_header_parent, 6);
        sViewsWithIds.put(R.id.mobile_header_text_1, 7);
        sViewsWithIds.put(R.id.mobile_header_text_2, 8);
    }

    public MobileNumberInputLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local observable fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // 9 slots: the root plus the 8 id-mapped views.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.countryCode = (NHTextView) bindings[2];
        this.editLayout = (LinearLayout) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.headerParent = (RelativeLayout) bindings[6];
        this.mobNumberEtv = (EditText) bindings[3];
        this.submitButton = (Button) bindings[4];
        this.termsAndPrivacyText = (NHTextView) bindings[5];
        this.headerText1 = (NHTextView) bindings[7];
        this.headerText2 = (NHTextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only the own flag matters, because there are no child bindings.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static MobileNumberInputLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the root tag names this layout; a null tag also throws.
        if ("layout/mobile_no_input_layout_0".equals(view.getTag())) {
            return new MobileNumberInputLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
