/*
 * Holds typed references to the single sign-on screen's views, including the nested mobile-number
 * and OTP input bindings, and forwards invalidation, pending checks and binding execution to those
 * two children. The constructor finds all views once through mapBindings using the static include
 * and id tables, and bind() checks the root tag first. In mDirtyFlags, bit 1 marks a change in the
 * number child, bit 2 a change in the OTP child, and 4 a full invalidation; executeBindings clears
 * the flags.
 */
package com.ixterix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.mimeza.R;

public class ActivitySingleSignOnBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * -1 sets every bit, so the binding counts as pending until the constructor's invalidateAll
     * replaces it with 4.
     */
    private long mDirtyFlags = -1;
    public final MobileNumberInputLayoutBinding mobileNumberInputLayout;
    public final OtpInputLayoutBinding otpInputLayout;
    public final FrameLayout profileBuilderHolder;
    private final ConstraintLayout rootLayout;
    public final View topBar;

    static {
        // Five binding slots: 0 the root, 1 the top bar, 2 and 3 the two includes, and 4 the
        // profile holder frame. Both includes hang under slot 0, the root.
        IncludedLayouts includedLayouts = new IncludedLayouts(5);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"mobile_no_input_layout", "otp_input_layout"}, new int[]{2, 3}, new int[]{R.layout.mobile_no_input_layout, R.layout.otp_input_layout});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.top_bar, 1);
        sViewsWithIds.put(R.id.profile_builder_holder, 4);
    }

    public ActivitySingleSignOnBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the count of local observable fields; ids 0 and 1 are the two child bindings
        // that onFieldChange dispatches.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.mobileNumberInputLayout = (MobileNumberInputLayoutBinding) bindings[2];
        // Registering the child routes a rebind request from it through this binding.
        setContainedBinding(this.mobileNumberInputLayout);
        this.otpInputLayout = (OtpInputLayoutBinding) bindings[3];
        setContainedBinding(this.otpInputLayout);
        this.profileBuilderHolder = (FrameLayout) bindings[4];
        this.topBar = (View) bindings[1];
        setRootTag(root);
        // Leaves the new binding marked dirty and schedules its first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        this.mobileNumberInputLayout.invalidateAll();
        this.otpInputLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are zero here, so pending work can only come from the children.
        if (this.mobileNumberInputLayout.hasPendingBindings() || this.otpInputLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onMobileNumberInputChanged((MobileNumberInputLayoutBinding) object, fieldId);
            case 1:
                return onOtpInputChanged((OtpInputLayoutBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onMobileNumberInputChanged(MobileNumberInputLayoutBinding MobileNumberInput, int fieldId) {
        // Only fieldId 0, the catch-all change id, marks the parent dirty; other ids return false
        // and leave the flags unchanged.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onOtpInputChanged(OtpInputLayoutBinding OtpInput, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.mobileNumberInputLayout);
        executeBindingsOn(this.otpInputLayout);
    }

    public static ActivitySingleSignOnBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A missing tag, including null, or any other tag
        // throws, with the tag in the message.
        if ("layout/activity_single_sign_on_0".equals(view.getTag())) {
            return new ActivitySingleSignOnBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
