/*
 * Buffers event records in a BatchQueue and sends them in batches through an EventLogger once
 * sending is activated, either from a stored preference at construction or by activate(). Two
 * paths send: addEvent takes one batch as soon as the queue reaches the size limit, and a daemon
 * timer task periodically flushes in-memory events and sends up to five batches. Both take batches
 * under one lock with tryLock, so a path that finds the lock held sends nothing that round. Every
 * send reports to a shared counter, and ten failures since the last success stop the timer task
 * from sending until a success resets it.
 */
package com.talmetec.core;

import android.util.Log;

import com.ralnofen.sdk.network.NetworkSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

class EventBatcher {
    /**
     * Idle limit in seconds: the reaper subtracts the last activity time from the current time in
     * seconds, e.g. 10,000 minus 9,000 gives 1,000, which exceeds 900 and stops the reaper.
     */
    private static final Integer maxAgeSeconds = 900;
    /**
     * Guards taking batches from the queue; both pollers use tryLock, so a caller that finds it
     * held gets nothing instead of waiting.
     */
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * True only after a schedule call succeeds; the reaper clears it when it stops for inactivity,
     * which lets addEvent start a new timer.
     */
    private volatile AtomicBoolean ageingActive = new AtomicBoolean();
    /**
     * Gate for all sending, seeded from the stored preference and set by activate(); no code here
     * clears it.
     */
    private volatile AtomicBoolean sendActivated = new AtomicBoolean();
    /**
     * Failures since the last successful send, kept by ResponseCounter; at 10 or more the reaper
     * skips sending.
     */
    private volatile AtomicInteger failureCount = new AtomicInteger(0);
    private final EventLogger batchSender;
    private final SendListener sendCallback;
    private long reaperPeriod;
    private int batchSizeLimit, queueCapacity, ageingLimit, flushSize;
    private BatchQueue eventQueue;
    private Timer reaperTimer;
    private TimerTask reaperTask;

    EventBatcher(long reaperPeriod, int batchSizeLimit, int capacity, int ageingLimit, int flushSize, EventLogger batcher) {
        this.reaperPeriod = reaperPeriod;
        this.batchSizeLimit = batchSizeLimit;
        this.queueCapacity = capacity;
        this.ageingLimit = ageingLimit;
        this.flushSize = flushSize;
        this.eventQueue = new BatchQueue(ageingLimit, capacity);
        this.batchSender = batcher;
        this.sendCallback = new ResponseCounter();
        boolean activateSend = PrefsStore.readBoolean("activateSendKey", false);
        sendActivated.set(activateSend);
        if (sendActivated.get()) {
            reaperTask = new AgeingReaperTask();
            // Daemon timer, so its thread does not keep the process alive; the first run comes one
            // reaperPeriod after scheduling.
            reaperTimer = new Timer("ageing-batch-reaper", true);
            try {
                // Timer.schedule throws IllegalArgumentException for a negative delay or a period
                // of zero or less, e.g. a reaperPeriod of 0, which leads to the default settings
                // below.
                reaperTimer.schedule(reaperTask, this.reaperPeriod, this.reaperPeriod);
                // If schedule throws anything else this stays false, and the next addEvent with
                // sending active tries again with a new timer.
                ageingActive.set(true);
            } catch (IllegalArgumentException iae) {
                // invalid period: fall back to the default settings and retry
                this.reaperPeriod = BeaconConfig.timeoutMillis;
                this.batchSizeLimit = BeaconConfig.defaultFlushIntervalSec;
                this.queueCapacity = BeaconConfig.defaultBatchSize;
                this.flushSize = BeaconConfig.defaultMaxRetries;
                this.ageingLimit = BeaconConfig.defaultFlushIntervalSec;
                this.eventQueue = new BatchQueue(this.ageingLimit, this.queueCapacity);
                try {
                    reaperTimer.schedule(reaperTask, this.reaperPeriod, this.reaperPeriod);
                    ageingActive.set(true);
                } catch (Throwable e) {
                    //do nothing
                }
            } catch (Throwable e) {
                //do nothing
            }
        } else if (NetworkSdk.isDebug()) {
            Log.d("AnalyticsAgent", "ageing-batch-reaper thread not initiated as send is not activated yet");
        }
    }

    /**
     * Starts the reaper and opens sending on the first call; later calls only log. Neither the
     * constructor nor addEvent schedules the reaper while sending is inactive, so no timer is
     * running before this point.
     */
    void activate() {
        if (!sendActivated.get()) {
            reaperTask = new AgeingReaperTask();
            reaperTimer = new Timer("ageing-batch-reaper", true);
            try {
                reaperTimer.schedule(reaperTask, reaperPeriod, reaperPeriod);
                ageingActive.set(true);
            } catch (IllegalArgumentException iae) {
                this.reaperPeriod = BeaconConfig.timeoutMillis;
                this.batchSizeLimit = BeaconConfig.defaultFlushIntervalSec;
                this.queueCapacity = BeaconConfig.defaultBatchSize;
                this.flushSize = BeaconConfig.defaultMaxRetries;
                this.ageingLimit = BeaconConfig.defaultFlushIntervalSec;
                this.eventQueue = new BatchQueue(this.ageingLimit, this.queueCapacity);
                try {
                    reaperTimer.schedule(reaperTask, this.reaperPeriod, this.reaperPeriod);
                    ageingActive.set(true);
                } catch (Throwable e) {
                    //do nothing
                }
            } catch (Throwable e) {
                //do nothing
            }
            // Set whether or not scheduling succeeded; a failed start is then retried by addEvent,
            // since ageingActive is still false.
            sendActivated.set(true);
            EventQueueDao eventQueueDao = EventQueueDao.getInstance();
            // Runs after sending is opened and receives flushSize, which the fallback above may
            // have replaced with a default.
            eventQueueDao.updateClientIdRetroactively(flushSize);
        } else if (NetworkSdk.isDebug()) {
            Log.d("AnalyticsAgent", "ageing-batch-reaper thread is already activated. Activate call is ignored");
        }
    }

    /**
     * Returns true for a null record without queuing anything, true when the record was queued,
     * and false when the queue refused it.
     */
    boolean addEvent(EventRecord eventRecord) {
        boolean added;
        if (eventRecord == null) {
            added = true;
        } else {
            // Restarts the reaper after it stopped itself for inactivity, but only once sending is
            // active.
            if (!ageingActive.get()) {
                if (sendActivated.get()) {
                    reaperTask = new AgeingReaperTask();
                    reaperTimer = new Timer("ageing-batch-reaper", true);
                    try {
                        reaperTimer.schedule(reaperTask, reaperPeriod, reaperPeriod);
                        ageingActive.set(true);
                    } catch (IllegalArgumentException iae) {
                        this.reaperPeriod = BeaconConfig.timeoutMillis;
                        this.batchSizeLimit = BeaconConfig.defaultFlushIntervalSec;
                        this.queueCapacity = BeaconConfig.defaultBatchSize;
                        this.flushSize = BeaconConfig.defaultMaxRetries;
                        this.ageingLimit = BeaconConfig.defaultFlushIntervalSec;
                        this.eventQueue = new BatchQueue(this.ageingLimit, this.queueCapacity);
                        try {
                            reaperTimer.schedule(reaperTask, reaperPeriod, reaperPeriod);
                            ageingActive.set(true);
                        } catch (Throwable e) {
                            //do nothing
                        }
                    } catch (Throwable e) {
                        //do nothing
                    }
                } else if (NetworkSdk.isDebug()) {
                    Log.d("AnalyticsAgent", "ageing-batch-reaper thread not running. " + "Also not initiated as send is not activated yet");
                }
            }
            added = eventQueue.offer(eventRecord);
            if (added) {
                // Example: with batchSizeLimit 10, a size() of 9 after the offer gives 10 and
                // triggers an immediate send.
                int size = eventQueue.size() + 1;
                if (size >= batchSizeLimit) {
                    if (sendActivated.get()) {
                        // Returns null while the reaper holds the lock; the records then stay
                        // queued for the reaper's next run.
                        RecordBatch batch = pollBatch("sizing-batch-reaper");
                        if (batch != null) {
                            if (NetworkSdk.isDebug()) {
                                Log.d("AnalyticsAgent", "sizingreaper - reaping and sending a batch over http");
                                Log.d("AnalyticsAgent", "sizingreaper - reaping and sending batch id \""
                                        + batch.getBatchId() + "\" with \"" + batch.getRecords().size() + "\" events over http");
                                //for debugging
                                List<BatchEntry> records = batch.getRecords();
                                for (BatchEntry entry : records) {
                                    Log.d("AnalyticsAgent", "\tBatch [ " + batch.getBatchId() + "] - Event [ id=" + entry.getId() + ", data=" + JsonUtil.base64Decode(entry.getValue().getBytes()) + "]");
                                }
                            }
                            // Size-triggered sends do not check failureCount; only the reaper
                            // does.
                            batchSender.sendData(batch, sendCallback);
                        }
                    } else if (NetworkSdk.isDebug()) {
                        Log.d("AnalyticsAgent", "sizing-batch-reaper job did not" + " trigger as send is not activated yet");
                    }
                }
            } else {
                if (NetworkSdk.isDebug()) {
                    Log.d("AnalyticsAgent", "batch-controller - Looks like queue " + "capacity is full");
                }
                // The refused record is dropped, and the queue is purged using the capacity before
                // false is returned.
                eventQueue.purge(queueCapacity);
                added = false;
            }
        }
        return added;
    }

    /**
     * Returns one batch, or null when another thread holds the lock or the queue yields none.
     */
    private RecordBatch pollBatch(String requester) {
        RecordBatch batch = null;
        if (lock.tryLock()) {
            try {
                batch = eventQueue.takeBatch();
            } finally {
                lock.unlock();
            }
        }
        return batch;
    }

    /**
     * Takes batches until the queue returns null or maxBatch attempts are made; e.g. with maxBatch
     * 5 and two batches available it makes three attempts and returns two. An empty list means the
     * lock was held or nothing was queued.
     */
    private List<RecordBatch> pollBatches(String requester, int maxBatch) {
        List<RecordBatch> batches = new ArrayList<>(maxBatch);
        if (lock.tryLock()) {
            try {
                int count = 0;
                RecordBatch batch;
                do {
                    batch = eventQueue.takeBatch();
                    if (batch != null) {
                        batches.add(batch);
                    }
                    count++;
                } while (batch != null && count < maxBatch);
            } finally {
                lock.unlock();
            }
        }
        return batches;
    }

    void confirmBatch(String id) {
        eventQueue.rollback(id);
    }

    void releaseBatch(String id) {
        eventQueue.commit(id);
    }

    /**
     * Synchronous DAO flush; any exception is swallowed, so callers never see a failure.
     */
    void flush() {
        try {
            EventQueueDao eventQueueDao = EventQueueDao.getInstance();
            eventQueueDao.flushMemoryQueueSync();
        } catch (Exception e) {
            //do nothing
        }
    }

    @Override
    protected void finalize() {
        // Cancels the task and the timer so the reaper thread ends; purge drops cancelled tasks
        // from the timer's queue.
        if (reaperTask != null) reaperTask.cancel();
        if (reaperTimer != null) {
            reaperTimer.cancel();
            reaperTimer.purge();
        }
    }

    /**
     * Runs every reaperPeriod on the timer thread. Every Throwable is caught at the top, because
     * an uncaught exception would end the Timer thread and cancel the timer.
     */
    private class AgeingReaperTask extends TimerTask {
        @Override
        public void run() {
            try {
                long currentTime = JsonUtil.utcMillis();
                long lastActive = SessionState.getLastActivityTime();
                // idle for too long: end the session and stop this reaper
                if (currentTime / 1000 - lastActive > maxAgeSeconds) {
                    // Events are flushed before the session ends; clearing ageingActive afterwards
                    // makes the next addEvent start a fresh reaper.
                    AnalyticsAgent.flushEvents();
                    SessionState.endSession();
                    reaperTask.cancel();
                    reaperTimer.cancel();
                    reaperTimer.purge();
                    ageingActive.set(false);
                } else {
                    try {
                        EventQueueDao eventQueueDao = EventQueueDao.getInstance();
                        // Runs before the failure check, so in-memory events are still flushed
                        // while sending is paused.
                        eventQueueDao.flushMemoryQueue();
                    } catch (Throwable tt) {
                        //do nothing
                    }
                    if (NetworkSdk.isDebug()) {
                        Log.d("AnalyticsAgent", "Count in DB Before flush-start - " + EventQueueDao.getInstance().countEvents());
                    }
                    if (failureCount.get() >= 10) {
                        if (NetworkSdk.isDebug()) {
                            Log.d("AnalyticsAgent", "Failure count greater than equal to 10 hence returning");
                        }
                        return;
                    }
                    // At most five batches per run; a size-triggered poll holding the lock yields
                    // an empty list.
                    List<RecordBatch> batches = pollBatches("ageing-batch-reaper", 5);
                    if (NetworkSdk.isDebug()) {
                        Log.d("AnalyticsAgent", "ageingreaperTask run - reaping and sending a total of \""
                                + batches.size() + "\" batch/s over http");
                    }
                    for (RecordBatch batch : batches) {
                        // Each send has its own catch, so one failing batch does not stop the rest
                        // of this run.
                        try {
                            //for debugging
                            if (NetworkSdk.isDebug()) {
                                Log.d("AnalyticsAgent", "ageingreaperTask run - reaping and sending batch id \""
                                        + batch.getBatchId() + "\" with \"" + batch.getRecords().size() + "\" events over http");
                                List<BatchEntry> records = batch.getRecords();
                                for (BatchEntry entry : records) {
                                    Log.d("AnalyticsAgent", "\tBatch [ " + batch.getBatchId() + "] - Event [ id=" + entry.getId()
                                            + ", data=" + JsonUtil.base64Decode(entry.getValue().getBytes()) + "]");
                                }
                            }
                            batchSender.sendData(batch, sendCallback);
                        } catch (Throwable throwable) {
                            if (NetworkSdk.isDebug()) {
                                Log.e("AnalyticsAgent", "ageingreaperTask run - Exception reaping and sending batch id \"" + batch.getBatchId()
                                        + "\" with \"" + batch.getRecords().size() + "\" events over http");
                            }
                        }
                    }
                }
            } catch (Throwable tt) {
                //do nothing
            }
        }
    }

    /**
     * Passed with every sendData call from both paths; one success clears any run of failures.
     */
    public class ResponseCounter implements SendListener {
        @Override
        public void onFailure() {
            if (NetworkSdk.isDebug()) {
                Log.d("AnalyticsAgent", "Response Failure is received");
            }
            failureCount.incrementAndGet();
        }

        @Override
        public void onSuccess() {
            if (NetworkSdk.isDebug()) {
                Log.d("AnalyticsAgent", "Response Success is received, reset the failure to 0");
            }
            failureCount.set(0);
        }
    }
}
