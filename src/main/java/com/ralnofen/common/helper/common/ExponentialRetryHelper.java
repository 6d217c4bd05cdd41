/*
 * Retry driver for a Runnable whose outcome arrives later. start records the start time and puts
 * the helper in a static map keyed by the task, so the task can find it with getInstance and call
 * onSuccess or onFailure. Each run is scheduled on one shared background thread. onFailure either
 * computes the next delay or finishes, and finish removes the map entry. Per-helper fields are
 * guarded by the helper's own monitor.
 */
package com.ralnofen.common.helper.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs a task and, on each reported failure, runs it again after a growing delay: the first retry
 * waits initialDelay seconds, each later one multiplier times longer. Retrying stops on success,
 * after maxRetries retries, or once timeout seconds have passed since start.
 *
 * The task reports back through getInstance(task).onSuccess / onFailure.
 */
public class ExponentialRetryHelper {

    /**
     * One thread serves all helpers, so runs of different tasks queue behind each other and a long
     * task delays the others.
     */
    private static final ScheduledExecutorService executor =
            CommonUtils.createScheduledExecutor(1, "ExponentialRetry");

    /**
     * Helpers that are started and not yet finished, by their task.
     */
    private static final Map<Runnable, ExponentialRetryHelper> helpers = new ConcurrentHashMap<>();

    private final Runnable task;
    private final long initialDelay;
    private final long timeout;
    private final int maxRetries;
    private final double multiplier;

    /**
     * The mutable fields below are read and written only under this helper's monitor.
     */
    private long startTime;
    private int attemptCount;
    private boolean finished;

    /**
     * @param task         the work to run; it reports its outcome to this helper
     * @param initialDelay seconds before the first retry
     * @param timeout      seconds after start past which no retry is scheduled
     * @param maxRetries   retries after the first run
     * @param multiplier   growth of the delay from one retry to the next
     */
    public ExponentialRetryHelper(Runnable task, long initialDelay, long timeout, int maxRetries,
                                  double multiplier) {
        this.task = task;
        this.initialDelay = initialDelay;
        this.timeout = timeout;
        this.maxRetries = maxRetries;
        this.multiplier = multiplier;
    }

    /**
     * @return the started helper running the task, or null when there is none
     */
    public static ExponentialRetryHelper getInstance(Runnable task) {
        return task == null ? null : helpers.get(task);
    }

    /**
     * Runs the task now, in the background.
     */
    public synchronized void start() {
        // Resets all state, so one helper can be started again after it finished.
        startTime = System.currentTimeMillis();
        attemptCount = 0;
        finished = false;
        helpers.put(task, this);
        // A delay of 0 runs the task as soon as the executor thread is free; this first run is not
        // counted as a retry.
        schedule(0);
    }

    /**
     * The last run succeeded: no more retries.
     */
    public synchronized void onSuccess(String requestName) {
        Logger.d("ExponentialRetryHelper", requestName + " succeeded after " + attemptCount + " attempts");
        finish();
    }

    /**
     * The last run failed: schedules the next run, unless retries or time are used up.
     */
    public synchronized void onFailure(String requestName) {
        // A failure reported after success or give-up is ignored, so it cannot schedule a stray
        // run.
        if (finished) {
            return;
        }
        int retry = attemptCount; // retries done so far + 1 for the next one
        // Example with initialDelay 2, multiplier 2 and maxRetries 3: after runs 1, 2 and 3 fail,
        // the delays are 2, 4 and 8 seconds. After run 4 fails, retry is 4, which exceeds 3, so it
        // gives up. The cast truncates fractions, e.g. 3 * 1.5 = 4.5 waits 4 seconds.
        long delaySeconds = (long) (initialDelay * Math.pow(multiplier, retry - 1));
        long elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000;
        // The timeout is checked against when the next run would start, so a retry due past the
        // timeout is never scheduled even if time remains now.
        if (retry > maxRetries || elapsedSeconds + delaySeconds > timeout) {
            Logger.d("ExponentialRetryHelper", requestName + " gave up after " + attemptCount + " attempts");
            finish();
            return;
        }
        Logger.d("ExponentialRetryHelper", requestName + " retry " + retry + " in " + delaySeconds + "s");
        schedule(delaySeconds);
    }

    /**
     * @return how many times the task was run so far
     */
    public synchronized int getAttemptCount() {
        return attemptCount;
    }

    private void schedule(long delaySeconds) {
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                // Checked and counted under the lock, but the task itself runs outside it.
                // onSuccess, onFailure and getAttemptCount called from other threads are therefore
                // not blocked while it works.
                synchronized (ExponentialRetryHelper.this) {
                    if (finished) {
                        return;
                    }
                    attemptCount++;
                }
                try {
                    task.run();
                } catch (Exception e) {
                    // a task that throws cannot report back itself: count it as a failed run
                    Logger.caughtException(e);
                    // Reported under the task's toString, since no request name is known here.
                    onFailure(String.valueOf(task));
                }
            }
        }, delaySeconds, TimeUnit.SECONDS);
    }

    private void finish() {
        // After this, getInstance returns null for the task, and already queued runs return
        // without running it.
        finished = true;
        helpers.remove(task);
    }
}
