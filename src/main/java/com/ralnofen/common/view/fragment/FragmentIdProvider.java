/*
 * Eager singleton around an AtomicInteger, so concurrent callers never get the same id. The count
 * lives only in memory and starts over in a new process.
 */
package com.ralnofen.common.view.fragment;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out ids unique within the process, for fragments, activities and pages.
 */
public class FragmentIdProvider {

    private static final FragmentIdProvider instance = new FragmentIdProvider();

    private final AtomicInteger counter = new AtomicInteger(0);

    private FragmentIdProvider() {
    }

    public static FragmentIdProvider getInstance() {
        return instance;
    }

    /**
     * @return the next id, starting at 1
     */
    public int generateId() {
        // After Integer.MAX_VALUE ids, incrementAndGet wraps around to Integer.MIN_VALUE.
        return counter.incrementAndGet();
    }
}
