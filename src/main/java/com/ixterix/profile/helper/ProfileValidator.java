/*
 * Profile validator whose enum lists the validation failures, each with a numeric type code and a
 * user-facing message.
 */
package com.ixterix.profile.helper;

public class ProfileValidator extends FormValidator {

    public enum ProfileException {
        PROFILE_NAME_NULL_EXCEPTION(1 , "Name should not be empty"),
        PROFILE_USER_NAME_NOT_AVAILABLE(2 , "User name not available"),
        PROFILE_USER_NAME_NULL_EXCEPTION(3 , "User name should not be empty");
        int type;
        String message;
        ProfileException(int type, String message) {
            this.type = type;
            this.message = message;
        }

    }
}
