/*
 * An item that reports its timestamp as a long.
 */
package com.zalvefen.core;

public interface TimestampedItem {
    long getTimestamp();
}
