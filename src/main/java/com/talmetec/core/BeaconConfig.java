/*
 * Holds immutable settings for sending events to a beacon server: a required server URL, a
 * caller-supplied flush interval and retry limit, gzip and logging flags, and fixed values for
 * timeout, retry count and batch size. Invalid numeric inputs fall back to the static defaults in
 * the constructor, so every getter returns a non-null value.
 */
package com.talmetec.core;

public class BeaconConfig {
    private final String serverUrl;
    private final Long timeoutMs;
    private final Integer retryCount;
    private final Integer batchSize;
    private final Integer flushIntervalSec;
    private final Integer maxRetries;
    private final boolean gzipEnabled;
    private final Boolean loggingEnabled;
    /**
     * Used only by the four-argument constructor, so configs built that way always have gzip on.
     */
    private static final Boolean defaultGzipEnabled = true;

    static final Long timeoutMillis = 15000L;
    static final Integer defaultRetries = 7;
    static final Integer defaultBatchSize = 7;
    static final Integer defaultFlushIntervalSec = 60;
    static final Integer defaultMaxRetries = 7;

    public BeaconConfig(String url, Integer flushInterval, Integer maxRetries, boolean loggingEnabled) {
        this(url, flushInterval, maxRetries, defaultGzipEnabled, loggingEnabled);
    }

    public BeaconConfig(String url, Integer flushInterval, Integer maxRetries, boolean gzipEnabled, boolean loggingEnabled) {

        // Only null and empty are rejected; any other string, including one that is not a URL, is
        // stored as given.
        if (url == null || url.isEmpty())
            throw new IllegalArgumentException("Beacon server url cannot be empty");
        this.serverUrl = url;
        this.gzipEnabled = gzipEnabled;

        // validations and take defaults if not valid
        if (flushInterval == null || flushInterval <= 0)
            this.flushIntervalSec = defaultFlushIntervalSec;
        else
            this.flushIntervalSec = flushInterval;

        // Null, zero or negative values take the default; for example, maxRetries -3 becomes 7 and
        // flushInterval 0 becomes 60 seconds.
        if (maxRetries == null || maxRetries <= 0)
            this.maxRetries = defaultMaxRetries;
        else
            this.maxRetries = maxRetries;

        // Timeout, retry count and batch size are not taken from any argument, so every instance
        // gets 15000 ms, 7 and 7.
        this.timeoutMs = timeoutMillis;
        this.retryCount = defaultRetries;
        this.batchSize = defaultBatchSize;

        this.loggingEnabled = loggingEnabled;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public Long getTimeoutMillis() {
        return timeoutMs;
    }

    public Integer getRetryCount() {
        return retryCount;
    }

    public Integer getBatchSize() {
        return batchSize;
    }

    public Integer getFlushIntervalSeconds() {
        return flushIntervalSec;
    }

    public Integer getMaxRetries() {
        return maxRetries;
    }

    public Boolean getGzipEnabled() {
        return gzipEnabled;
    }

    public Boolean getLoggingEnabled() {
        return loggingEnabled;
    }
}
