/*
 * Declares the listener through which mobile-number and OTP validation results are reported, each
 * callback carrying the server response object.
 */
package com.ixterix.auth;

import com.zalvefen.model.entity.UGCBaseApiResponse;

public interface AuthCallbacks {
    public interface AuthListener {
        void onMobileNumberValidated(UGCBaseApiResponse userLandingDetailResponse);
        void onMobileNumberValidationFailed(UGCBaseApiResponse userLandingDetailResponse);
        void onOtpValidated(UGCBaseApiResponse userLandingDetailResponse);
        void onOtpValidationFailed(UGCBaseApiResponse userLandingDetailResponse);
    }
}
