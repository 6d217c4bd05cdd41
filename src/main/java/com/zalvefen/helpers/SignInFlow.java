/*
 * Sign-in entry points, each paired with a lowercase code read through getFlow. signInIntent
 * passes one along as a Serializable extra.
 */
package com.zalvefen.helpers;

public enum SignInFlow {
  ONBOARDING("onboarding"),
  BOTTOM_BAR("bottom_bar"),
  MENU("menu"),
  COMMENT("comment"),
  POST("post"),
  FOLLOW("follow"),
  UNFOLLOW("unfollow"),
  DEEPLINK("deeplink"),
  UPLOAD("upload");

  SignInFlow(String flow) {
    this.flow = flow;
  }

  private String flow;

  public String getFlow() {
    return flow;
  }
}
