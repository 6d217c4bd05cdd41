/*
 * Starts three helpers at once with flaky tasks and waits until getInstance no longer finds any of
 * them. It then checks how many times each task ran and, for the helper allowed two retries, the
 * gaps between runs. The helpers run the tasks asynchronously, so timestamps stand in for call
 * order.
 */
package com.ralnofen.common.helper.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnofen.sdk.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ExponentialRetryHelper re-runs a task with growing delays until it succeeds, times out or runs
 * out of tries. The task reports back the way the registration task does, through getInstance.
 */
@RunWith(RobolectricTestRunner.class)
public class ExponentialRetryHelperTest {

    /** A task that fails its first failures runs and then succeeds; it records when it ran. */
    private static class FlakyTask implements Runnable {
        /**
         * A copy-on-write list, because the task appends from the helper's scheduling while the
         * test thread reads the list.
         */
        final List<Long> runs = new CopyOnWriteArrayList<>();
        final int failures;

        FlakyTask(int failures) {
            this.failures = failures;
        }

        @Override
        public void run() {
            runs.add(System.currentTimeMillis());
            // The task finds its own helper with itself as the key and reports the result of this
            // run to it.
            ExponentialRetryHelper helper = ExponentialRetryHelper.getInstance(this);
            // runs.size() already counts this run, so with failures = 1 the first run fails and
            // the second succeeds.
            if (runs.size() > failures) {
                helper.onSuccess("flaky");
            } else {
                helper.onFailure("flaky");
            }
        }
    }

    @Test
    public void retriesWithGrowingDelaysUntilSuccessTimeoutOrLastTry() throws Exception {
        FlakyTask succeeds = new FlakyTask(1);      // fails once, then succeeds
        FlakyTask outOfTries = new FlakyTask(100);  // 2 retries allowed
        FlakyTask timesOut = new FlakyTask(100);    // the second retry (2 s) would pass 2 s
        new ExponentialRetryHelper(succeeds, 1, 60, 5, 2).start();
        new ExponentialRetryHelper(outOfTries, 1, 60, 2, 2).start();
        new ExponentialRetryHelper(timesOut, 1, 2, 10, 2).start();

        // A helper drops out of getInstance once it finishes, whatever the outcome, so null for
        // all three marks the end of every retry chain.
        Waits.await(() -> ExponentialRetryHelper.getInstance(succeeds) == null
                && ExponentialRetryHelper.getInstance(outOfTries) == null
                && ExponentialRetryHelper.getInstance(timesOut) == null);

        assertEquals(2, succeeds.runs.size());
        // The first run plus two retries gives three runs.
        assertEquals(3, outOfTries.runs.size());
        // The first retry comes at 1 s and the next would come at 1 + 2 = 3 s, past the 2 s limit,
        // so only two runs happen.
        assertEquals(2, timesOut.runs.size());
        assertNull(ExponentialRetryHelper.getInstance(outOfTries));

        // first retry after 1 s, the next one 2 s later
        long firstDelay = outOfTries.runs.get(1) - outOfTries.runs.get(0);
        long secondDelay = outOfTries.runs.get(2) - outOfTries.runs.get(1);
        // The expected 1 s gap is accepted from 900 to 1899 ms, and the expected 2 s gap from 1900
        // to 2899 ms, to allow for scheduling jitter.
        assertTrue("first delay " + firstDelay, firstDelay >= 900 && firstDelay < 1900);
        assertTrue("second delay " + secondDelay, secondDelay >= 1900 && secondDelay < 2900);
    }
}
