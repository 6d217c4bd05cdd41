/*
 * Tracks one process-wide analytics session in static fields. startSession initializes it once,
 * later calls only refresh the last-activity time, and endSession clears it so the next start
 * begins afresh.
 */
package com.talmetec.core;

import java.util.concurrent.atomic.AtomicBoolean;

public class SessionState {

    private static String sessionStartDate;
    private static long firstStartTime;
    private static long lastActivityTime;
    private static String source;
    private static String referrer;
    private static AtomicBoolean started = new AtomicBoolean();

    private SessionState() {
    }

    public static void startOrganic() {
        startSession("organic", null);
    }

    /**
     * A null or empty source is stored as "organic". Times are kept in epoch seconds, while the
     * start-date string is built from the same millisecond value.
     */
    public static void startSession(String source, String referrer) {
        if (!started.get()) {
            long now = JsonUtil.utcMillis();
            lastActivityTime = now / 1000;
            firstStartTime = lastActivityTime;
            sessionStartDate = TimeUuidGenerator.create(now).toString();
            SessionState.source = (source == null || source.isEmpty()) ? "organic" : source;
            SessionState.referrer = referrer;
            started.set(true);
        } else touchSession();
    }

    public static void touchSession() {
        long now = JsonUtil.utcMillis();
        lastActivityTime = now / 1000;
    }

    /**
     * firstStartTime is not cleared, so getSessionStartTime returns the previous session's start
     * until a new session begins.
     */
    public static void endSession() {
        sessionStartDate = null;
        source = referrer = null;
        lastActivityTime = 0;
        started.set(false);
    }

    public static String getSessionStartDate() {
        return sessionStartDate;
    }

    public static long getLastActivityTime() {
        return lastActivityTime;
    }

    public static long getSessionStartTime() {
        return firstStartTime;
    }

    public static String getSource() {
        return source;
    }


    public static String getReferrer() {
        return referrer;
    }

}
