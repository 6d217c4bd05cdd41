/*
 * Spaces out the HTTP requests passing through this OkHttp interceptor: before proceeding, the
 * calling thread sleeps for whatever is left of a configured delay since the previous response
 * came back. The delay and the time of the last response are static fields, so every instance
 * shares one timer.
 */
package com.ralnofen.track;

import android.os.SystemClock;

import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AsyncTrackInterceptor implements Interceptor {

    private static long lastUptime;
    /**
     * Read from preferences once, when the class loads, with a default of 0, which means no
     * waiting; it is public and not final, so other code can change it at runtime.
     */
    public static long comscoreDelayMillis = PreferenceStore.getValue(AppStatePreference.COMSCORE_DELAY_IN_MILLS,
            0L).longValue();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // For example, with a delay of 500 and the last response 200 ms ago this is 300, so the
        // thread sleeps; if it was 700 ms ago it is -200, and the request goes out at once.
        long remainingDelay = getRemainingDelay();
        Logger.log("AsyncTrackHandler_" + AsyncTrackInterceptor.class.getSimpleName(), "Posted with delay " + remainingDelay);
        if (remainingDelay > 0) {
            try {
                // Keep successive requests apart by the configured delay
                Thread.sleep(remainingDelay);
            } catch (InterruptedException e) {
                Logger.logException(e);
            }
        }
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Recorded only after proceed returns, so the gap is measured from the end of the last
        // exchange; a request that throws does not update it.
        lastUptime = SystemClock.uptimeMillis();
        return response;
    }

    public static long getRemainingDelay() {
        // lastUptime starts at 0, so the first request waits only while uptime since boot is below
        // the delay.
        return (comscoreDelayMillis - (SystemClock.uptimeMillis() - lastUptime));
    }
}
