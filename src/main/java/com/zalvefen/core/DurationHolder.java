/*
 * Supplies a length of time as a long through getDuration.
 */
package com.zalvefen.core;

public interface DurationHolder {
    long getDuration();
}
