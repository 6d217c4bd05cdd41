/*
 * Gson request body for mobile-number validation, serialized under the keys mobile_no, client_id
 * and country_code.
 */
package com.ixterix.model.entity;

import com.google.gson.annotations.SerializedName;
import com.ralnofen.common.helper.common.AndroidUtils;

public class MobileNumberValidateRequestBody {

    @SerializedName("mobile_no")
    private String mobileNo;
    @SerializedName("client_id")
    private String clientId;
    @SerializedName("country_code")
    private String countryCode;

    public MobileNumberValidateRequestBody(String mobileNo, String clientId, String countryCode) {
        this.mobileNo = AndroidUtils.sanitize(mobileNo);
        this.clientId = clientId;
        // Ensures the code carries a leading plus, e.g. "44" becomes "+44" while "+44" is kept as
        // is; a null countryCode throws NullPointerException.
        if (!countryCode.startsWith("+")) {
            this.countryCode = "+" + countryCode;
        } else {
            this.countryCode = countryCode;
        }
    }
}
