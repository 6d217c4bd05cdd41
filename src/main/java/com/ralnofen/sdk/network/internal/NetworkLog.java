/*
 * Forwards log calls to the one Logger stored in the public static logger field. While logger is
 * null, every call does nothing and returns 0. When a Logger is set, its return value is passed
 * back.
 */
package com.ralnofen.sdk.network.internal;

public class NetworkLog {
  public static Logger logger;

  public static interface Logger {
    int debug(String tag, String msg);

    int error(String tag, String msg, Exception exception);

    int error(String tag, String msg, Throwable throwable);

    int warn(String tag, String msg);
  }

  public static int debug(String tag, String msg) {
    if (logger != null) {
      return logger.debug(tag, msg);
    }
    return 0;
  }

  public static int error(String tag, String msg, Throwable throwable) {
    if (logger != null) {
      return logger.error(tag, msg, throwable);
    }
    return 0;
  }

  public static int warn(String tag, String msg) {
    if (logger != null) {
      return logger.warn(tag, msg);
    }
    return 0;
  }

  public static int error(String tag, String msg, Exception exception) {
    if (logger != null) {
      return logger.error(tag, msg, exception);
    }
    return 0;
  }

  /**
   * Log exceptions and their stack trace using the registered {@link com.ralnofen.sdk.network.internal.NetworkLog.Logger} using the {@link com.ralnofen.sdk.network.internal.LL#L3}
   * category.
   */
  public static int logException(Exception e) {
    if (logger != null && e != null) {
      // Uses the exception's message, or toString() when the message is null, and logs under the
      // L3 "Caught Exception" tag.
      return logger.error(LL.L3.tag("Caught Exception"), e.getMessage() != null ? e.getMessage() : e.toString(), e);
    }
    return 0;
  }

}
