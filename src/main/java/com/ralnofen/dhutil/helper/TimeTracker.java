package com.ralnofen.dhutil.helper;

import com.ralnofen.common.helper.common.Logger;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

/***
 * Track Start, Stops and resets and elapsed time for the event being tracked
 * Can track multiple instances of StartStop time with single timer
 *
 *
 */
public class TimeTracker {

    /**
     * Start i pairs with stop i. Starts may lead stops by one (an open interval) but never trail
     * them.
     */
    LinkedList<Long> startTimes;
    LinkedList<Long> stopTimes;
    String name;

    public TimeTracker() {
        this("Entry");
    }

    public TimeTracker(String startTimeName) {
        name = startTimeName;
        reset();
    }

    /**
     * mark start of interval, reset start time if last interval was not stopped
     *
     * @return true if start successful, false otherwise
     */
    public boolean startInterval() {
        int startCount = startTimes.size();
        int stopCount = stopTimes.size();
        Logger.debug("TIMER", "start size :: " + startCount);
        Logger.debug("TIMER", "stop size :: " + stopCount);
        // Rejects any state outside that rule; only equal counts or one extra start pass.
        if (startCount < stopCount || Math.abs(startCount - stopCount) > 1) {
            return false;
        }

        // The increment only serves this comparison. True means an interval is open, so its start
        // moves to now instead of opening a second one.
        if (startCount == ++stopCount) {
            // remove last start time, update with current time for calculation
            startTimes.removeLast();
            startTimes.addLast(currentNanos());
        } else {
            // current start should be pair of previous stop
            startTimes.addLast(currentNanos());
        }
        return true;
    }

    /**
     * mark end of interval, fails if no interval is open
     *
     * @return true if stop successful, false otherwise
     */
    public boolean stopInterval() {
        int startCount = startTimes.size();
        int stopCount = stopTimes.size();
        Logger.debug("TIMER", "start size :: " + startCount);
        Logger.debug("TIMER", "stop size :: " + stopCount);
        // Only an open interval, with exactly one more start than stops, can be stopped.
        if (startCount != stopCount + 1) {
            return false;
        }
        stopTimes.addLast(currentNanos());
        return true;
    }

    /**
     * clear all the recoded times
     *
     * @return true
     */
    public boolean reset() {
        Logger.debug("TIMER", "reset called ");
        startTimes = new LinkedList<>();
        stopTimes = new LinkedList<>();
        return true;
    }

    /***
     *
     * @param unit unit in which elapsedTime should be computed
     * @return the time in TimerUnits, -1 in case of failure
     */
    public long getElapsedTime(TimeUnit unit) {
        int startCount = startTimes.size();
        int stopCount = stopTimes.size();
        // With no completed interval, the result is 0, before the consistency check runs.
        if (stopCount == 0) return 0;
        if (startCount < stopCount || Math.abs(startCount - stopCount) > 1) {
            return -1;
        }

        long totalNanos = 0;
        // Only closed intervals count, and negative spans are skipped. E.g. starts at 0 and 100 ns
        // with stops at 40 and 160 ns total 100 ns.
        for (int index = 0; index < stopCount; index++) {
            long elapsedTime = stopTimes.get(index) - startTimes.get(index);
            if (elapsedTime >= 0) {
                totalNanos = totalNanos + elapsedTime;
            }
        }
        // TimeUnit.convert truncates, so a total below one unit returns 0.
        return unit.convert(totalNanos, TimeUnit.NANOSECONDS);
    }

    public long getElapsedMillis() {
        return getElapsedTime(TimeUnit.MILLISECONDS);
    }

    private long currentNanos() {
        return System.nanoTime();
    }
}
