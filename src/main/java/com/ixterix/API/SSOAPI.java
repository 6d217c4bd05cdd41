/*
 * Retrofit interface for phone login: authenticateMobileNumber POSTs the number body to otp/send/,
 * and validateOTP POSTs the entered code to otp/verify/. Each returns an unexecuted Call of
 * UGCBaseApiResponse.
 */
package com.ixterix.API;

import com.ixterix.model.entity.MobileNumberValidateRequestBody;
import com.ixterix.model.entity.OTPValidateRequestBody;
import com.zalvefen.model.entity.UGCBaseApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * This Class contains API Calls for SSO Login
 */
public interface SSOAPI {

    @POST("otp/send/")
    Call<UGCBaseApiResponse> authenticateMobileNumber(@Body MobileNumberValidateRequestBody numberBody);

    @POST("otp/verify/")
    Call<UGCBaseApiResponse> validateOTP(@Body OTPValidateRequestBody validateRequestBody);
}
