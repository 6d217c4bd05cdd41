/*
 * Runs ErrorEventLogger with logging on and its interval timer on an RxJava TestScheduler, so an
 * interval ends only when the test moves the clock. It logs a first error, then repeats and
 * further errors within the interval, ends the interval, and counts what was sent by reading the
 * debug log through ShadowLog. It then checks that a new error goes out at once. Before finishing
 * it waits for the logger's timer to stop, because the logger is a process-wide singleton that
 * later tests share.
 */
package com.ralnofen.dhutil.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnofen.common.SharedServerRule;
import com.ralnofen.common.helper.config.CommonConfig;
import com.ralnofen.common.helper.config.CommonConfigBuilder;
import com.ralnofen.dhutil.model.entity.ErrorEventModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * ErrorEventLogger sends the first error at once and opens an interval; the errors of the
 * interval go out together when it ends, repeats counted as one event, and past the per-interval
 * maximum one limit-exceeded event instead. Dev events go to the debug log (they are not sent to
 * the beacon), so the test reads what was sent from the log.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorEventLoggerTest {

    @Test
    public void errorsAreAggregatedPerIntervalAndCappedAtTheMaximum() throws Exception {
        // Starting the shared server also leaves CommonConfig built, which configBuilder reads
        // next.
        SharedServerRule.start();
        CommonConfigBuilder config = configBuilder();
        // Turns logging on in the live config object, so dev events write the debug lines that
        // sent() counts; the finally block turns it off again.
        config.setLoggingEnabled(true);
        // the interval's timer runs on a test clock: an interval ends when the test moves the clock
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler that Rx looks up becomes the test clock; the finally block
        // clears the handler so other tests get real schedulers.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            // as the handshake's upgrade settings set them
            ErrorEventLogger.setTimerDelay(1);
            ErrorEventLogger.setMaxEventsPerInterval(2);
            ErrorEventLogger logger = ErrorEventLogger.getInstance();
            // Three events for the same URL: the first goes out alone, and the other two fall in
            // the interval it opens.
            ErrorEventModel first = ErrorEventLogger.createDelayErrorEvent("http://api.example/err-a", 5000);
            ErrorEventModel repeat = ErrorEventLogger.createDelayErrorEvent("http://api.example/err-a", 6000);
            ErrorEventModel again = ErrorEventLogger.createDelayErrorEvent("http://api.example/err-a", 7000);

            logger.logError(first);
            assertTrue(SharedServerRule.await(() -> sent("err-a") == 1));
            logger.logError(repeat);
            logger.logError(again);
            logger.logError(ErrorEventLogger.createDelayErrorEvent("http://api.example/err-b", 5000));
            logger.logError(ErrorEventLogger.createDelayErrorEvent("http://api.example/err-c", 5000));
            logger.logError(ErrorEventLogger.createDelayErrorEvent("http://api.example/err-d", 5000));
            // Nothing marks errors taken in without a send: a short settle pause for this negative check. The
            // interval can't end meanwhile, the test clock stands still.
            Thread.sleep(300);
            assertEquals("nothing more goes out within the interval", 1, sent("dev event"));

            // Each poll moves the clock one second, which ends the interval and releases its
            // events.
            assertTrue(SharedServerRule.await(() -> {
                clock.advanceTimeBy(1, TimeUnit.SECONDS);
                return sent("DEV_NETWORK_ERROR_LIMIT_EXCEEDED") == 1;
            }));
            // Only a settle wait; the exact count is asserted below.
            SharedServerRule.await(() -> sent("dev event") >= 4); // the interval's other events go out with it
            // err-a shows twice: the first send plus one merged event for its two repeats, which
            // again.count reports as 2.
            assertEquals(2, sent("err-a"));
            assertEquals(2, again.count);
            // The merged err-a and err-b fill the maximum of 2, so err-c and err-d go out as the
            // single limit event; the total is 4 (first, merged err-a, err-b, limit).
            assertEquals(1, sent("err-b"));
            assertEquals(0, sent("err-c") + sent("err-d"));
            assertEquals(4, sent("dev event"));

            // the interval has ended: the next error goes out at once again
            logger.logError(ErrorEventLogger.createDelayErrorEvent("http://api.example/err-e", 5000));
            assertTrue(SharedServerRule.await(() -> sent("err-e") == 1));
            // let this interval end, so the process-wide logger is idle for the next test
            SharedServerRule.await(() -> logger.timerActive);
            SharedServerRule.await(() -> {
                clock.advanceTimeBy(1, TimeUnit.SECONDS);
                return !logger.timerActive;
            });
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
            config.setLoggingEnabled(false);
        }
    }

    /** Debug log lines of AnalyticsClient.logDevEvent containing the text. */
    private static int sent(String text) {
        // Counts only debug lines tagged AnalyticsClient that start with "dev event" and contain
        // the text.
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsClient")) {
            if (item.msg.startsWith("dev event") && item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    private static CommonConfigBuilder configBuilder() throws ReflectiveOperationException {
        // Reads the private config field, the builder CommonConfig keeps, so the test can switch
        // logging on the same object the logger consults.
        Field field = CommonConfig.class.getDeclaredField("config");
        field.setAccessible(true);
        return (CommonConfigBuilder) field.get(CommonConfig.getInstance());
    }
}
