/*
 * RxJava action run when the resend countdown completes. It re-enables the resend button and hides
 * the timer text through the activity's package-visible binding.
 */
package com.ixterix.view.activity;

import android.view.View;

import io.reactivex.functions.Action;

final class ResendEnabler implements Action {
    private final SignOnActivity activity;

    private ResendEnabler(SignOnActivity activity) {
        this.activity = activity;
    }

    public static Action create(SignOnActivity activity) {
        return new ResendEnabler(activity);
    }

    @Override
    public void run() {
        activity.binding.otpInputLayout.resendButton.setEnabled(true);
        activity.binding.otpInputLayout.resendTimerText.setVisibility(View.INVISIBLE);
    }
}
