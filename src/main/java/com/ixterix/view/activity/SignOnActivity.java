/*
 * Runs a phone sign-in in two layouts: the user enters a 10-character mobile number, the presenter
 * is asked to send an OTP, and an OTP layout then takes the code for verification. Outcomes come
 * back through the OnboardingCallback overrides: onFailure switches to the OTP layout, onResponse
 * confirms resends, onUpgradeRequired and onHandshakeFailed restore the submit button, and
 * onComplete ends the flow. The requestCode from the intent decides whether completion opens the
 * profile fragment here or returns a result, and how back is reported. Every send disables resend
 * and starts a 60-second RxJava countdown, kept in countdownDisposables and disposed in onDestroy.
 */
package com.ixterix.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ixterix.R;
import com.ixterix.analytics.MimezaSSOAnalyticsEvent;
import com.ixterix.analytics.MimezaSSOAnalyticsHelper;
import com.ixterix.callback.OnboardingCallback;
import com.ixterix.databinding.ActivitySingleSignOnBinding;
import com.ixterix.handshake.MobileVerificationPresenter;
import com.ixterix.profile.details.ProfileDetailsFragment;
import com.zalvefen.analytics.MimezaReferrer;
import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.helpers.SignInFlow;
import com.zalvefen.helpers.SignInViewType;
import com.zalvefen.model.entity.UGCBaseApiResponse;
import com.zalvefen.utils.SsoUtils;
import com.zalvefen.view.activity.BaseActivity;
import com.ralnofen.analytics.client.AnalyticsClient;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.text.ToastHelper;
import com.ralnofen.dhutil.helper.preference.PreferenceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class SignOnActivity extends BaseActivity implements TextView.OnEditorActionListener, OnboardingCallback {

    // Member variables
    ActivitySingleSignOnBinding binding;
    public static final String TAG = SignOnActivity.class.getSimpleName();
    private SignInFlow signInFlow;
    /**
     * Created in onCreate with this activity. onSubmit, resendOTP and onOTPSubmit use it without
     * null checks, so they rely on onCreate having run.
     */
    private MobileVerificationPresenter signInPresenter;
    /**
     * Holds the last number read from whichever input was used. onFailure shows it on the OTP
     * screen.
     */
    private String mobileNumber;
    /**
     * Read at each send and reused by onOTPSubmit when verifying the code.
     */
    private String sessionId;
    /**
     * Analytics referrer taken from the intent. onCreate defaults it to a SIGN_IN referrer.
     */
    private PageReferrer referrer;

    //For getting back to actual screen
    private final String requestCodeKey = "loginRequestCode";
    /**
     * -1 means the activity was not started for a result. Completion then opens the profile screen
     * instead of returning RESULT_OK, and back sets no result.
     */
    private int requestCode = -1;
    /**
     * True only between a resendOTP call and the next onSubmit, so onResponse toasts only for
     * resends.
     */
    private boolean resend = false;

    /**
     * Holds every countdown subscription so that onDestroy can stop them all together.
     */
    private CompositeDisposable countdownDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras may be absent. requestCode then stays -1, and referrer and signInFlow stay null.
        Bundle intentBundle = getIntent().getExtras();
        if (intentBundle != null) {
            // Extras without the key (a sign-in link passes only the flow) keep -1.
            requestCode = intentBundle.getInt(requestCodeKey, -1);
            referrer = (PageReferrer) intentBundle.get("activityReferrer");
            signInFlow = (SignInFlow) intentBundle.get("sing_in_flow");

        }
        // inflate the contentview
        binding = (ActivitySingleSignOnBinding) bindContentView(R.layout.activity_single_sign_on);

        //setting the t&c to be clickable
        binding.mobileNumberInputLayout.termsAndPrivacyText.setText(Html.fromHtml(getString(R.string.otp_terms_and_privacy)));
        // LinkMovementMethod makes the links in the HTML string respond to taps.
        binding.mobileNumberInputLayout.termsAndPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.otpInputLayout.termsAndPrivacyText.setText(Html.fromHtml(getString(R.string.otp_terms_and_privacy)));
        binding.otpInputLayout.termsAndPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());

        // Clearing the transformation method shows the button label as written, instead of
        // transformed (for example to all caps).
        binding.mobileNumberInputLayout.submitButton.setTransformationMethod(null);
        binding.otpInputLayout.submitButton.setTransformationMethod(null);

        // All three inputs route the keyboard Done action to onEditorAction.
        binding.mobileNumberInputLayout.mobNumberEtv.setOnEditorActionListener(this);
        binding.otpInputLayout.otpEnteredMobileNumberEditText.setOnEditorActionListener(this);
        binding.otpInputLayout.otpNumber.setOnEditorActionListener(this);

        signInPresenter = new MobileVerificationPresenter(this, this);

        // The default referrer applies when the intent carries none.
        if (referrer == null) {
            referrer = new PageReferrer(MimezaReferrer.SIGN_IN);
        }

        MimezaSSOAnalyticsHelper.trackSignUpScreenViewed(signInFlow, SignInViewType.ENTER_MOBILE_NUMBER, referrer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard on pause, using the entered-number text's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(binding.otpInputLayout.enteredMobileNumberText.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops any pending ticks, so ResendEnabler and TimerTickConsumer no longer
        // touch the binding after destruction.
        if(countdownDisposables != null && !countdownDisposables.isDisposed()) {
            countdownDisposables.dispose();
        }
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    /*
        Method to get MobileNumber and check valid number
     */
    public void onSubmit(View view) {
        // A fresh send from the number screen is not a resend, so onResponse will not toast.
        resend = false;
        mobileNumber = binding.mobileNumberInputLayout.mobNumberEtv.getText().toString();
        // An invalid number shows a toast inside isValidMobile and sends nothing. The send-OTP
        // analytics event below is tracked either way.
        if (isValidMobile(mobileNumber)) {
            sessionId = PreferenceUtils.getSessionId();
            signInPresenter.verifyMobileNumber(mobileNumber, sessionId, "+91");

            // Resend stays disabled until the countdown ends. Every send starts a new countdown
            // tracked in countdownDisposables.
            binding.otpInputLayout.resendButton.setEnabled(false);
            countdownDisposables.add(startResendCountdown());
        }
        MimezaSSOAnalyticsHelper.trackExploreSendOtp(signInFlow);
        hideKeyboard();

    }

    /*
        To verify OTP
     */
    public void onOTPSubmit(View view) {
        // The OTP screen has its own editable number field, so this number may differ from the one
        // the code was sent to.
        mobileNumber = binding.otpInputLayout.otpEnteredMobileNumberEditText.getText().toString();
        if (isValidMobile(mobileNumber)) {
            String otp = binding.otpInputLayout.otpNumber.getText().toString();
            // An OTP that is not exactly 6 characters, such as 12345, shows a toast and returns
            // before hideKeyboard, leaving the keyboard up.
            if (AndroidUtils.isEmpty(otp) || otp.length() != 6) {
                ToastHelper.showToast(this, getString(R.string.toast_msg_valid_digit_otp), Toast.LENGTH_SHORT);
                return;
            }
            // Progress replaces the submit button until onUpgradeRequired or onHandshakeFailed
            // restores it, or onComplete hides both.
            binding.otpInputLayout.progressView.setVisibility(View.VISIBLE);
            binding.otpInputLayout.submitButton.setVisibility(View.GONE);
            signInPresenter.verifyOtp(mobileNumber, otp, sessionId, "+91");
        }
        hideKeyboard();
    }


    /*
        Cancel Signin and exit.
     */
    public void onSkip(View view) {
        // Finishing without setResult leaves the caller with RESULT_CANCELED and no data, unlike
        // onBackPressed.
        finish();
    }


    public void showProfileScreen() {

        // Any failure while building or committing the transaction is only logged, leaving the OTP
        // screen in place.
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            ProfileDetailsFragment fragment = new ProfileDetailsFragment();
            fragment.setArguments(createProfileArgs());
            fragmentTransaction.replace(binding.profileBuilderHolder.getId(),
                    fragment);
            fragmentTransaction.addToBackStack(null);
            // commitAllowingStateLoss lets the commit proceed even after state has been saved, as
            // when onComplete arrives late. The fragment's state may then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Logger.debug(TAG, e.getMessage());
        }
    }

    // Hides the mobile number screen and shows the OTP screen
    @Override
    public void onFailure(String errorMessage) {
        binding.mobileNumberInputLayout.getRoot().setVisibility(View.GONE);
        binding.otpInputLayout.getRoot().setVisibility(View.VISIBLE);

        //Display entered mobile number
        binding.otpInputLayout.enteredMobileNumberText.setText(mobileNumber);
        binding.otpInputLayout.otpEnteredMobileNumberEditText.setText(mobileNumber);
        binding.otpInputLayout.otpNumber.requestFocus();

        MimezaSSOAnalyticsHelper.trackSignUpScreenViewed(signInFlow, SignInViewType.ENTER_OTP, referrer);
    }

    @Override
    public void onResponse(UGCBaseApiResponse ugcBaseResponse) {
        if (resend) {
            ToastHelper.showToast(this, getString(R.string.toast_msg_otp_resent), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onUpgradeRequired(String errorMessage) {
        ToastHelper.showToast(this, errorMessage, Toast.LENGTH_SHORT);
        // Restores the submit button hidden by onOTPSubmit so the user can retry.
        binding.otpInputLayout.progressView.setVisibility(View.GONE);
        binding.otpInputLayout.submitButton.setVisibility(View.VISIBLE);
    }

    @Override
    @SuppressLint("ToastUsedDirectly")
    public void onHandshakeFailed(String errorMessage) {
        // Whatever message arrives, the user sees the invalid-OTP text instead.
        Toast.makeText(this, getString(R.string.toast_msg_enter_valid_otp), Toast.LENGTH_SHORT).show();
        binding.otpInputLayout.progressView.setVisibility(View.GONE);
        binding.otpInputLayout.submitButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {

        binding.otpInputLayout.submitButton.setVisibility(View.GONE);
        binding.otpInputLayout.progressView.setVisibility(View.GONE);

        // When started without a request code, the flow continues to profile setup inside this
        // activity. Otherwise it returns RESULT_OK to the caller, carrying the request code and a
        // SIGN_IN referrer.
        if (requestCode == -1) {
            showProfileScreen();
        } else {
            //this activity started from an another window.
            AnalyticsClient.logEvent(MimezaSSOAnalyticsEvent.SIGN_UP_COMPLETED, MimezaAnalyticsEventSection.MIMEZA_APP, null, referrer);
            Intent intent = new Intent();
            intent.putExtra(requestCodeKey, requestCode);
            intent.putExtra("activityReferrer", new PageReferrer(MimezaReferrer.SIGN_IN));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    // Method called when Resend button clicked to resend OTP
    public void resendOTP(View view) {
        // Marks this send as a resend so onResponse toasts its confirmation.
        resend = true;
        // Reads the number from the OTP screen's field, so an edited number is what gets sent.
        mobileNumber = binding.otpInputLayout.otpEnteredMobileNumberEditText.getText().toString();

        if (isValidMobile(mobileNumber)) {
            // Fetches a new session id for every send, replacing the one onOTPSubmit will use.
            sessionId = PreferenceUtils.getSessionId();
            signInPresenter.verifyMobileNumber(mobileNumber, sessionId, "+91");

            binding.otpInputLayout.resendButton.setEnabled(false);
            countdownDisposables.add(startResendCountdown());
        }
    }

    //is valid mobile number
    private boolean isValidMobile(String phone) {
        boolean check;
        // Requires both a phone-pattern match and exactly 10 characters. For example, 9876543210
        // passes, while +919876543210 fails on length. Callers pass the +91 country code
        // separately.
        if (Patterns.PHONE.matcher(phone).matches() && phone.length() == 10) {
            check = true;
        } else {
            check = false;
            ToastHelper.showToast(this, getString(R.string.toast_msg_enter_valid_mobile), Toast.LENGTH_SHORT);
        }
        return check;
    }

    @Override
    public void onBackPressed() {
        // Only a caller that passed a request code gets RESULT_CANCELED back with that code.
        if (requestCode != -1) {
            Intent intent = new Intent();
            intent.putExtra(requestCodeKey, requestCode);
            setResult(RESULT_CANCELED, intent);
        }
        // When this is the task's root activity, it opens the home screen before finishing, so
        // leaving sign-in still shows the home screen.
        if (isTaskRoot()) {
            startActivity(IntentFactory.mimezaHomeIntent());
        }
        finish();
    }

    public Bundle createProfileArgs() {
        Bundle bundle = new Bundle();

        bundle.putSerializable("user_uuid", SsoUtils.getUserId());
        bundle.putSerializable("asset_profile_bundle", null);
        bundle.putSerializable("activityReferrer", referrer);
        bundle.putBoolean("launch_from_sso", true);

        return bundle;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean consumed = false;

        // Any Done action is reported as consumed, even from a view not matched below. Other
        // actions fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            int id = view.getId();
            if (id == R.id.mob_number_etv) {
                onSubmit(view);
            } else if (id == R.id.otp_entered_mobile_number_edit_text) {
                // Done on the OTP screen's number field moves focus to the OTP field instead of
                // submitting.
                binding.otpInputLayout.otpNumber.requestFocus();
            } else if (id == R.id.otp_number) {
                onOTPSubmit(view);
            }
            consumed = true;
        }
        return consumed;
    }

    public void hideKeyboard(){
        // Does nothing when no view has focus, since there is then no window token to hide the
        // keyboard from.
        if (getCurrentFocus() != null) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            assert imm != null;
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    // Ticks once a second for 60 seconds, showing the time left and re-enabling resend at the end
    private Disposable startResendCountdown() {
        // The caller adds the returned Disposable to countdownDisposables. ElapsedToRemainingMapper
        // turns each value n into 60 - n for display.
        return Observable.interval(1L, TimeUnit.SECONDS)
                .take(60L)
                .map(ElapsedToRemainingMapper.getInstance())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(ResendEnabler.create(this))
                .subscribe(TimerTickConsumer.create(this));
    }

}
