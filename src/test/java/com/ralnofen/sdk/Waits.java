/*
 * Shared polling helper and single timeout for the tests, used both for condition waits and as the
 * bound on latch and queue waits.
 */
package com.ralnofen.sdk;

import java.util.concurrent.Callable;

/**
 * The one time budget of every wait in the tests. It is large enough for a busy 2-core machine; a wait ends as soon
 * as its condition holds, so the budget costs nothing when a test passes.
 */
public final class Waits {

    public static final long BUDGET_MILLIS = 60000;

    private Waits() {
    }

    /** Checks the condition every 20 ms until it holds (true) or the budget is spent (false). */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + BUDGET_MILLIS;
        // Boolean.TRUE.equals counts a null result as not yet true instead of failing on unboxing;
        // an exception from the condition ends the wait.
        while (!Boolean.TRUE.equals(condition.call())) {
            // The deadline is checked only after a failed check, so a condition that already holds
            // returns at once without sleeping.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }
}
