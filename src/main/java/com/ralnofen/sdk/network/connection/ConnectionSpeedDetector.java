/*
 * A single instance collects timings. onRequestStarted stamps the current thread, and
 * onRequestFinished on that same thread folds the elapsed time into a moving average and
 * reclassifies. A request must start and finish on one thread, and a finish without a start is
 * ignored. The average, the sample count and the last posted class are guarded by the instance
 * lock. A class is posted only when it differs from the last one posted.
 */
package com.ralnofen.sdk.network.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralnofen.sdk.network.NetworkSdk;
import com.ralnofen.sdk.network.internal.NetworkUtils;

/**
 * Measures how long requests take and classifies the connection. Until enough requests are
 * measured, the class comes from the network type; after that, from the average request time.
 * A change of class is posted as a ConnectionSpeedEvent on NetworkSdk's bus, on the main thread.
 */
public class ConnectionSpeedDetector {
    /**
     * Requests measured before the measured class replaces the network type's.
     */
    static final int MIN_SAMPLES = 3;
    /**
     * Weight of the newest request in the moving average.
     */
    private static final double WEIGHT = 0.3;

    private static final ConnectionSpeedDetector instance = new ConnectionSpeedDetector();

    /**
     * Per-thread timestamps let concurrent requests on different threads time themselves
     * independently. A second start on the same thread before its finish overwrites the first.
     */
    private final ThreadLocal<Long> startTimes = new ThreadLocal<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private double averageMillis;
    private int samples;
    private ConnectionSpeed lastSpeed;

    private ConnectionSpeedDetector() {
    }

    public static ConnectionSpeedDetector getInstance() {
        return instance;
    }

    /**
     * Never null: NO_CONNECTION when offline, else the measured class once there are enough
     * samples, else the class of the network type.
     */
    public synchronized ConnectionSpeed getConnectionSpeed(Context context) {
        ConnectionSpeed networkSpeed = NetworkUtils.getConnectionSpeed(context);
        // Offline overrides any measured average, and with fewer than MIN_SAMPLES requests the
        // network type decides.
        if (networkSpeed == ConnectionSpeed.NO_CONNECTION || samples < MIN_SAMPLES) {
            return networkSpeed;
        }
        // Thresholds are applied to the average in milliseconds. Example: 250 gives FAST, 500
        // GOOD, 1500 AVERAGE and 2500 SLOW.
        if (averageMillis < 300) {
            return ConnectionSpeed.FAST;
        } else if (averageMillis < 800) {
            return ConnectionSpeed.GOOD;
        } else if (averageMillis < 2000) {
            return ConnectionSpeed.AVERAGE;
        }
        return ConnectionSpeed.SLOW;
    }

    public void onRequestStarted() {
        startTimes.set(System.nanoTime());
    }

    public void onRequestFinished() {
        Long start = startTimes.get();
        if (start == null) {
            return;
        }
        // Cleared so that a later finish without a new start is ignored instead of being timed
        // from this stale start.
        startTimes.remove();
        final ConnectionSpeed speed;
        synchronized (this) {
            double millis = (System.nanoTime() - start) / 1e6d;
            // The first sample seeds the average, and later samples blend 70/30. Example: an
            // average of 1000 ms and a new 200 ms request give 1000*0.7 + 200*0.3 = 760.
            averageMillis = samples == 0 ? millis : averageMillis * (1 - WEIGHT) + millis * WEIGHT;
            samples++;
            // getConnectionSpeed is synchronized as well; calling it here re-enters the lock
            // already held, which Java permits.
            speed = getConnectionSpeed(NetworkSdk.getAppContext());
            // lastSpeed starts null and getConnectionSpeed never returns null, so the first
            // finished request always posts an event.
            if (speed == lastSpeed) {
                return;
            }
            lastSpeed = speed;
        }
        // The bus enforces the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // speed was captured inside the lock, so the event carries the class computed for
                // this request even if another finish updates lastSpeed before this runs.
                NetworkSdk.getClient().post(new ConnectionSpeedEvent(speed));
            }
        });
    }
}
