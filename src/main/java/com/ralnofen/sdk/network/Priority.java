/*
 * Pairs each level with an ordering value and the Android thread priority for the thread running
 * the job. The two top levels keep the default thread priority, the middle two drop to background,
 * and the lowest gets Process.THREAD_PRIORITY_LOWEST. from() translates Glide's levels into these.
 */
package com.ralnofen.sdk.network;

import android.os.Process;

/**
 * Priority of a network or decode job. A lower value runs first.
 */
public enum Priority {
    /**
     * value follows declaration order (0 to 4), so getValue() matches ordinal(). Keep the two in
     * step when adding a constant.
     */
    PRIORITY_HIGHEST(0, Process.THREAD_PRIORITY_DEFAULT),
    PRIORITY_HIGH(1, Process.THREAD_PRIORITY_DEFAULT),
    PRIORITY_NORMAL(2, Process.THREAD_PRIORITY_BACKGROUND),
    PRIORITY_LOW(3, Process.THREAD_PRIORITY_BACKGROUND),
    PRIORITY_LOWEST(4, Process.THREAD_PRIORITY_LOWEST);

    private final int value;
    private final int threadPriority;

    Priority(int value, int threadPriority) {
        this.value = value;
        this.threadPriority = threadPriority;
    }

    public int getValue() {
        return value;
    }

    public int getThreadPriority() {
        return threadPriority;
    }

    /**
     * Maps Glide's image priorities onto ours; an unknown or null one gives PRIORITY_NORMAL.
     */
    public static Priority from(com.bumptech.glide.Priority priority) {
        if (priority == null) {
            return PRIORITY_NORMAL;
        }
        switch (priority) {
            case IMMEDIATE:
                return PRIORITY_HIGHEST;
            case HIGH:
                return PRIORITY_HIGH;
            case LOW:
                return PRIORITY_LOW;
            // Glide's NORMAL lands here, along with any Glide constant not listed above.
            default:
                return PRIORITY_NORMAL;
        }
    }
}
