/*
 * Captures the views of the OTP entry layout: the echoed mobile number and its edit field, the OTP
 * field, resend button and timer text, submit button, progress bar, terms text and header. Like
 * the other leaf bindings, it tracks no variables or observed fields. invalidateAll sets
 * mDirtyFlags to 1, and executeBindings clears it without setting any view values.
 * ActivitySingleSignOnBinding holds it as its slot 3 include and drives its invalidation and
 * execution.
 */
package com.ixterix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mimeza.R;
import com.ralnofen.common.view.customview.fontview.NHTextView;

public class OtpInputLayoutBinding extends ViewDataBinding {
    /**
     * No nested layouts in this one.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final NHTextView enteredMobileNumberText;
    public final EditText otpEnteredMobileNumberEditText;
    public final NHTextView headerText;
    public final EditText otpNumber;
    public final LinearLayout otpLayout;
    public final RelativeLayout rootLayout;
    public final ContentLoadingProgressBar progressView;
    public final NHTextView resendButton;
    public final NHTextView resendTimerText;
    public final Button submitButton;
    public final NHTextView termsAndPrivacyText;
    /**
     * -1 until the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Ten id-mapped slots, numbered 1 to 10. Slot 0 is the root found by tag, which gives the
        // 11 used in the constructor.
        sparseIntArray.put(R.id.otp_layout, 1);
        sViewsWithIds.put(R.id.otp_entered_mobile_number, 2);
        sViewsWithIds.put(R.id.otp_entered_mobile_number_edit_text, 3);
        sViewsWithIds.put(R.id.otp_number, 4);
        sViewsWithIds.put(R.id.otp_resend, 5);
        sViewsWithIds.put(R.id.otp_resend_timer, 6);
        sViewsWithIds.put(R.id.otp_submit, 7);
        sViewsWithIds.put(R.id.otp_progress, 8);
        sViewsWithIds.put(R.id.otp_terms_privacy, 9);
        sViewsWithIds.put(R.id.otp_header_text, 10);
    }

    public OtpInputLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observed fields, matching onFieldChange always returning false.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.enteredMobileNumberText = (NHTextView) bindings[2];
        this.otpEnteredMobileNumberEditText = (EditText) bindings[3];
        this.headerText = (NHTextView) bindings[10];
        this.otpLayout = (LinearLayout) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The tag is cleared after capture so the root no longer carries the layout marker string;
        // setRootTag then attaches the binding itself.
        this.rootLayout.setTag((Object) null);
        this.otpNumber = (EditText) bindings[4];
        this.progressView = (ContentLoadingProgressBar) bindings[8];
        this.resendButton = (NHTextView) bindings[5];
        this.resendTimerText = (NHTextView) bindings[6];
        this.submitButton = (Button) bindings[7];
        this.termsAndPrivacyText = (NHTextView) bindings[9];
        setRootTag(root);
        // Marks the binding dirty and schedules its first rebind.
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
        synchronized (this) {
            // Non-zero means invalidateAll has run since the last executeBindings.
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

    public static OtpInputLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Guards against binding a view inflated from another layout; a missing tag also throws,
        // reporting null.
        if ("layout/otp_input_layout_0".equals(view.getTag())) {
            return new OtpInputLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
