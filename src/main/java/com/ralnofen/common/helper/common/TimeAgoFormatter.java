package com.ralnofen.common.helper.common;

/**
 * The helper class providing custom formatting functionality
 * for showing time ago like "2m", "5h", "10d", etc.
 *
 */
public class TimeAgoFormatter {

  /**
   * Formats the time elapsed since the given timestamp.
   * Timestamps below 10^12 are treated as seconds.
   *
   * @param timestamp
   * @return formatted string
   */
  public static String formatTimeAgo(long timestamp) {
    long MILLISECONDS_IN_A_SECOND = 1000;
    long MILLISECONDS_IN_A_MINUTE = 1000 * 60;
    long MILLISECONDS_IN_AN_HOUR = 1000 * 60 * 60;
    // 86,400,000 fits in an int, so these int products do not overflow before widening.
    long MILLISECONDS_IN_A_DAY = 1000 * 60 * 60 * 24;

    final long currentTimeMs = getCurrentTimeMillis();

    // Values below 10^12 are taken as seconds. For example, 1,500,000,000 becomes
    // 1,500,000,000,000 ms.
    if (timestamp < 1000000000000L) {
      timestamp = timestamp * MILLISECONDS_IN_A_SECOND;
    }

    // Zero or negative input returns null, which callers must handle.
    if (timestamp <= 0) return null;
    // Future timestamps and gaps under a minute both give "now".
    if (timestamp > currentTimeMs) return "now";

    long diff = currentTimeMs - timestamp;
    if (diff < MILLISECONDS_IN_A_MINUTE) {
      return "now";
    }
    // Integer division truncates: 119 s gives "1m", 90 min gives "1h", 47 h gives "1d".
    if (diff < MILLISECONDS_IN_AN_HOUR) {
      return diff / MILLISECONDS_IN_A_MINUTE + "m";
    }
    if (diff < MILLISECONDS_IN_A_DAY) {
      return diff / MILLISECONDS_IN_AN_HOUR + "h";
    }

    return diff / MILLISECONDS_IN_A_DAY + "d";
  }

  private static long getCurrentTimeMillis() {
    return System.currentTimeMillis();
  }
}
