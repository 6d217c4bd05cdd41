package com.ralnofen.sdk.network.internal;

/**
 * Log levels, displayed with the star tags '***', '** ' and '*  '.
 */
public enum LL {
  L1("***"),
  L2("** "),
  L3("*  ");

  private final String starTag;

  LL(String starTag) {
    // For example, L1.tag("ns") yields "NetworkSDK:***:ns:".
    this.starTag = "NetworkSDK:" + starTag + ":";
  }

  public final String tag(String tag) {
    return starTag + tag + ":";
  }

}
