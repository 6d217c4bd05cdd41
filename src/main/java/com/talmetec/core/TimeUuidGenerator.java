/*
 * Creates time-ordered UUIDs from a millisecond timestamp, with random low bits.
 */
package com.talmetec.core;

import java.util.UUID;

class TimeUuidGenerator {
    private static long lastTimestamp = Long.MIN_VALUE;

    private TimeUuidGenerator() {
    }

    private static long randomBits() {
        long rand = (long) (Math.random() * 0x3FFF);
        // rand is below 0x3FFF, so after the shift it stays in bits 48 to 61.
        return UUID.randomUUID().getLeastSignificantBits() | (rand << 48);
    }

    // builds the time-based (version 1) high bits, kept strictly increasing
    private synchronized static long nextTimeBits(long timestamp) {
        // Values never repeat: when the scaled time is not above the last one, last plus one is
        // used, so two calls at T give T and T+1.
        timestamp = 10000L * timestamp + 0x01B21DD213814000L;
        if (timestamp > lastTimestamp) {
            lastTimestamp = timestamp;
        } else {
            lastTimestamp = timestamp = lastTimestamp + 1;
        }
        long timebits = (timestamp << 32) | ((timestamp & 0xFFFF00000000L) >> 16) | 0x1000 | ((timestamp >> 48) & 0x0FFFL);
        return timebits;
    }

    static UUID create(long utcMillis) {
        return new UUID(nextTimeBits(utcMillis), randomBits());
    }
}
