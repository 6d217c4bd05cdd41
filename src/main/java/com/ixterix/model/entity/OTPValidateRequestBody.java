/*
 * Gson request body for OTP validation; the mobile number and OTP pass through
 * AndroidUtils.sanitize, and the client id is stored as given.
 */
package com.ixterix.model.entity;

import com.google.gson.annotations.SerializedName;
import com.ralnofen.common.helper.common.AndroidUtils;

public class OTPValidateRequestBody {

    @SerializedName("mobile_no")
    private String mobileNo;
    @SerializedName("otp")
    private String otp;
    @SerializedName("client_id")
    private String clientId;

    public OTPValidateRequestBody(String mobileNo, String otp, String clientId) {
        this.mobileNo = AndroidUtils.sanitize(mobileNo);
        this.otp = AndroidUtils.sanitize(otp);
        this.clientId = clientId;
    }
}
