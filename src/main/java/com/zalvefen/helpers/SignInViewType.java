/*
 * The two sign-in screens, phone number entry and OTP entry, each with a string code.
 */
package com.zalvefen.helpers;

public enum SignInViewType {
  ENTER_MOBILE_NUMBER("enter_mobile_number"),
  ENTER_OTP("enter_otp");

  private String type;

  SignInViewType(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }
}
