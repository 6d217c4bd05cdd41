/*
 * Abstract validator base offering a log tag and an exception that wraps a ProfileValidator error
 * code.
 */
package com.ixterix.profile.helper;

public abstract class FormValidator {

    public static final String TAG = FormValidator.class.getSimpleName();

    public class ValidatorError extends Exception {
        ProfileValidator.ProfileException exception;
    }

}
