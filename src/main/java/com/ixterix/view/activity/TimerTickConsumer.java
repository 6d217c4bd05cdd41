/*
 * RxJava consumer for each countdown tick. It shows the timer text and fills it with the remaining
 * seconds through the otp_time_left string resource. Because it touches the activity's binding
 * directly, it must run on the main thread, which startResendCountdown arranges with observeOn.
 */
package com.ixterix.view.activity;

import android.view.View;

import com.ixterix.R;
import com.ralnofen.common.helper.common.AndroidUtils;
import io.reactivex.functions.Consumer;

final class TimerTickConsumer implements Consumer {
    private final SignOnActivity activity;

    private TimerTickConsumer(SignOnActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(SignOnActivity activity) {
        return new TimerTickConsumer(activity);
    }

    @Override
    public void accept(Object remainingSeconds) {
        activity.binding.otpInputLayout.resendTimerText.setVisibility(View.VISIBLE);
        activity.binding.otpInputLayout.resendTimerText.setText(AndroidUtils.getString(R.string.otp_time_left, remainingSeconds));
    }
}
