/*
 * Connects AnalyticsAgent to an EventBatcher built from BeaconConfig and to EventSender. Events go
 * in through enqueue and batches go out through sendData, using the endpoint current at that
 * moment. commitBatch and rollbackBatch pass send results back to the batcher by batch id.
 * enqueue, flush, sendData, commitBatch and rollbackBatch each catch Throwable and report it only
 * when NetworkSdk.isDebug() is true, so those failures never reach the caller.
 */
package com.talmetec.core;

import android.util.Log;

import com.ralnofen.sdk.network.NetworkSdk;

class EventLogger {

    private final static Integer MAX_ENQUEUE_ATTEMPTS = 3;

    private final Boolean secure;
    /**
     * Volatile so that sendData sees values set through setEndpoint and setSendingEnabled, which
     * AnalyticsAgent.init calls on every init call after the first.
     */
    private volatile String endpoint;
    private volatile boolean sendingEnabled;
    private EventBatcher queue;

    /**
     * Maps config fields as they stand. The gzip flag becomes sendingEnabled, the logging flag
     * becomes secure, the batch size becomes the queue capacity, and getMaxRetries becomes the
     * expiry passed to the batcher.
     */
    EventLogger(BeaconConfig params) {
        this.endpoint = params.getServerUrl();
        this.sendingEnabled = params.getGzipEnabled();
        this.secure = params.getLoggingEnabled();
        long connectionTimeout = params.getTimeoutMillis();
        int maxRetries = params.getRetryCount();
        int queueCapacity = params.getBatchSize();
        int batchInterval = params.getFlushIntervalSeconds();
        int expiry = params.getMaxRetries();
        this.queue = new EventBatcher(connectionTimeout, maxRetries, queueCapacity, batchInterval, expiry, this);
    }

    void startQueue() {
        queue.activate();
    }

    public void enqueue(EventRecord record) {
        boolean result = false;
        int attempts = 0;
        // Makes up to three addEvent calls; either a false result or an exception leads to another
        // try. attempts - 1 is the retry count. Success on the first call leaves attempts at 1,
        // because the check stops before incrementing. Three failures leave it at 4, which is
        // logged as 3 retries.
        while (!result && (attempts++ < MAX_ENQUEUE_ATTEMPTS)) {
            try {
                result = queue.addEvent(record);
            } catch (Throwable t) {
                if (NetworkSdk.isDebug())
                    Log.e("AnalyticsAgent", "eventlogger enqueue - Exception while enqueuing event [" + record.toJson() + "]", t);

            }
        }
        if (NetworkSdk.isDebug()) {
            if (result)
                Log.d("AnalyticsAgent", "eventlogger enqueue - Event enqueued in memory [" + record.toJson() + "] with \"" + (attempts - 1) + "\" retries");
            else
                Log.d("AnalyticsAgent", "eventlogger enqueue - Failed to enqueue event in memory [" + record.toJson() + "] after \"" + (attempts - 1) + "\" retries");
        }
    }


    public void flush() {
        try {
            queue.flush();
        } catch (Throwable t) {
            if (NetworkSdk.isDebug())
                Log.e("AnalyticsAgent", "eventlogger flush - Exception while flush", t);
        }
    }

    void sendData(RecordBatch batch, SendListener listener) {
        try {
            // Sends the batch to the endpoint read at call time, passing sendingEnabled and the
            // listener on to EventSender.
            EventSender.getInstance(secure).send(endpoint, batch, "application/vnd.kafka.binary.v1+json",
                    sendingEnabled, listener);
        } catch (Throwable t) {
            if (NetworkSdk.isDebug())
                Log.e("AnalyticsAgent", "eventlogger sendData - Exception while performing the HTTP request", t);
        }
    }

    void commitBatch(String batchId) {
        try {
            // Reached through AnalyticsAgent.commitBatch when SendCallback accepts a response; the
            // id goes to the batcher's releaseBatch.
            queue.releaseBatch(batchId);
            if (NetworkSdk.isDebug())
                Log.d("AnalyticsAgent", "eventlogger commit - Successfully committed batch [" + batchId + "]");
        } catch (Throwable t) {
            if (NetworkSdk.isDebug())
                Log.e("AnalyticsAgent", "eventlogger commit - Exception while committing batch [" + batchId + "]", t);
        }
    }

    void rollbackBatch(String batchId) {
        try {
            // Reached through AnalyticsAgent.rollbackBatch on a rejected response or a transport
            // failure; the id goes to the batcher's confirmBatch.
            queue.confirmBatch(batchId);
            if (NetworkSdk.isDebug())
                Log.d("AnalyticsAgent", "eventlogger rollback - Successfully rolledback batch [" + batchId + "]");
        } catch (Throwable t) {
            if (NetworkSdk.isDebug())
                Log.e("AnalyticsAgent", "eventlogger rollback - Exception while rollingback batch [" + batchId + "]", t);
        }
    }


    synchronized void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }


    synchronized void setSendingEnabled(boolean sendingEnabled) {
        this.sendingEnabled = sendingEnabled;
    }
}
