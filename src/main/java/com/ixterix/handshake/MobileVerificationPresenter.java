/*
 * Sends mobile-number and OTP validation requests through AuthManager and relays the outcomes to
 * an OnboardingCallback view. Each verify call creates a new AuthManager with this presenter as
 * its listener. The AuthListener methods below then receive that request's response and turn it
 * into view calls.
 */
package com.ixterix.handshake;

import android.content.Context;

import com.ixterix.auth.AuthCallbacks;
import com.ixterix.auth.AuthManager;
import com.ixterix.callback.OnboardingCallback;
import com.ixterix.model.entity.MobileNumberValidateRequestBody;
import com.ixterix.model.entity.OTPValidateRequestBody;
import com.zalvefen.model.entity.UGCBaseApiResponse;
import com.zalvefen.utils.SsoUtils;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.holder.MarkerHolder;

public class MobileVerificationPresenter extends MarkerHolder implements AuthCallbacks.AuthListener {

	private AuthManager verificationRequest;
	private Context context;
	private OnboardingCallback view;

	public MobileVerificationPresenter(Context context, OnboardingCallback view) {
		this.context = context;
		this.view = view;
	}

	public void verifyMobileNumber(String obfuscatedValue, String userNumberHash, String otpType) {
		// A waiting message is shown through onFailure before the request is sent.
		view.onFailure("Verifying your mobile number, please wait...");
		verificationRequest = new AuthManager(this);
		MobileNumberValidateRequestBody numberValidateRequestBody =
				new MobileNumberValidateRequestBody(obfuscatedValue, userNumberHash, otpType);
		verificationRequest.validateMobileNumber(numberValidateRequestBody);
	}

	public void verifyOtp(String sessionId, String otp, String otpType, String hashedMobile) {
		verificationRequest = new AuthManager(this);
		OTPValidateRequestBody otpValidateRequestBody = new OTPValidateRequestBody(sessionId, otp, otpType);
		verificationRequest.validateOtp(otpValidateRequestBody);
	}

	@Override
	public void onMobileNumberValidated(UGCBaseApiResponse response) {
		view.onResponse(response);
	}

	@Override
	public void onMobileNumberValidationFailed(UGCBaseApiResponse response) {
		// Uses the server's error message when there is one, otherwise a fixed message; either way
		// it goes to onUpgradeRequired.
		if (response != null && response.getError() != null) {
			view.onUpgradeRequired(response.getError().getMessage());
		} else {
			view.onUpgradeRequired("Something went wrong in verifying your mobile number");
		}
	}

	@Override
	public void onOtpValidated(UGCBaseApiResponse response) {
		// Only a response carrying a non-empty user id stores that id, marks the user
		// authenticated and completes the flow; any other response makes no view call.
		if (response != null && !AndroidUtils.isEmpty(response.getData().getUserId())) {
			SsoUtils.setUserId(response.getData().getUserId());
			SsoUtils.setUserAuthenticated();
			view.onComplete();
		}
	}

	@Override
	public void onOtpValidationFailed(UGCBaseApiResponse response) {
		// OTP failures reach the view through onHandshakeFailed, with the server's message or a
		// fixed fallback.
		if (response != null && response.getError() != null) {
			view.onHandshakeFailed(response.getError().getMessage());
		} else {
			view.onHandshakeFailed("Error in validating OTP , try again...");
		}
	}
}
