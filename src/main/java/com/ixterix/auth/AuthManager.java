/*
 * Sends mobile-number and OTP validation requests through the Retrofit SSO API and reports each
 * result to the one listener given at construction. The constructor builds the API client, so both
 * validate methods work as soon as the object exists. Each call is asynchronous and answers
 * through the listener. A reply counts as success only when its status is present with code 200. A
 * successful OTP check also stores the auth token and user id in PreferenceStore.
 */
package com.ixterix.auth;

import com.ixterix.API.SSOAPI;
import com.ixterix.model.entity.MobileNumberValidateRequestBody;
import com.ixterix.model.entity.OTPValidateRequestBody;
import com.zalvefen.model.entity.UGCBaseApiResponse;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.preference.AppCredentialPreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.model.entity.BaseError;
import com.ralnofen.dhutil.helper.retrofit.ErrorMapper;
import com.ralnofen.dhutil.helper.retrofit.RestAdapterProvider;
import com.ralnofen.sdk.network.Priority;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Response;

public class AuthManager implements AuthCallbacks {
    public static final String TAG = AuthManager.class.getSimpleName();
    private SSOAPI ssoApi;
    private AuthListener listener;

    public AuthManager(AuthListener listener) {
        this.listener = listener;
        initApi();

    }

    /**
     * Creates the SSO client from the shared rest adapter at normal priority; calling it again
     * replaces ssoApi.
     */
    public void initApi() {
        ssoApi = RestAdapterProvider.getRestAdapter(Priority.PRIORITY_NORMAL, null).create(SSOAPI.class);
    }

    public void validateMobileNumber(MobileNumberValidateRequestBody mobileNumberValidateRequestBody) {
        ssoApi.authenticateMobileNumber(mobileNumberValidateRequestBody).enqueue(new ErrorMapper<UGCBaseApiResponse>() {
            @Override
            public void onSuccessWithHeaders(UGCBaseApiResponse ugcBaseApiResponse, Headers headers) {

            }

            @Override
            public void onSuccess(UGCBaseApiResponse ugcBaseApiResponse) {
                // A null body, a null status or any code other than 200 takes the failure branch,
                // so the listener may receive null.
                if (ugcBaseApiResponse != null && ugcBaseApiResponse.getStatus() != null && ugcBaseApiResponse.getStatus().getCode() == 200) {
                    listener.onMobileNumberValidated(ugcBaseApiResponse);
                } else {
                    listener.onMobileNumberValidationFailed(ugcBaseApiResponse);
                }

            }

            @Override
            public void onError(BaseError error) {
                // Errors hand over a new response built with the no-arg constructor, not null and
                // not the BaseError.
                UGCBaseApiResponse ugcBaseApiResponse = new UGCBaseApiResponse();
                listener.onMobileNumberValidationFailed(ugcBaseApiResponse);
            }
        });
    }

    public void validateOtp(OTPValidateRequestBody otpValidateRequestBody) {
        ssoApi.validateOTP(otpValidateRequestBody).enqueue(new retrofit2.Callback<UGCBaseApiResponse>() {
            @Override
            public void onResponse(Call<UGCBaseApiResponse> call, Response<UGCBaseApiResponse> response) {
                // Uses the plain Retrofit callback to reach the headers; an unsuccessful HTTP
                // reply has a null body and goes to the failure branch.
                UGCBaseApiResponse ugcBaseApiResponseData = response.body();
                Headers headers = response.headers();
                if (ugcBaseApiResponseData != null && ugcBaseApiResponseData.getStatus() != null && ugcBaseApiResponseData.getStatus().getCode() == 200) {
                    Logger.log(TAG, "User UUID :::  " + ugcBaseApiResponseData.getData().getUserId());
                    // The token comes from the auth-token header, not the body; with no such
                    // header, null is passed to putString.
                    PreferenceStore.putString(AppCredentialPreference.UNIQUE_AUTH_TOKEN.getName(), headers.get("auth-token"));
                    PreferenceStore.putValue(AppCredentialPreference.UNIQUE_UUID, ugcBaseApiResponseData.getData().getUserId());
                    listener.onOtpValidated(ugcBaseApiResponseData);
                } else {
                    listener.onOtpValidationFailed(ugcBaseApiResponseData);
                }

            }


            @Override
            public void onFailure(Call<UGCBaseApiResponse> call, Throwable t) {
                UGCBaseApiResponse ugcBaseApiResponse = new UGCBaseApiResponse();
                listener.onOtpValidationFailed(ugcBaseApiResponse);
            }
        });
    }
}
