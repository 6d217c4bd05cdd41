/*
 * Runs one OkHttp interceptor chain step on the executing thread and stores either the Response or
 * the IOException for a caller to read. run holds this object's monitor throughout and calls
 * notify when done, so a thread waiting on the task wakes after the result fields are set. A
 * static counter tracks how many tasks are in flight for debug logging, and the connection speed
 * detector is told when each request starts and ends.
 */
package com.ralnofen.sdk.network.internal;

import android.os.Process;

import com.ralnofen.sdk.network.NetworkSdk;
import com.ralnofen.sdk.network.Priority;
import com.ralnofen.sdk.network.connection.ConnectionSpeedDetector;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Interceptor;
import okhttp3.Response;

public class RequestTask implements Runnable {

    private final Interceptor.Chain chain;
    private final int id;
    private final Priority priority;
    private final Object tag;
    private final String requestName;
    private final Thread thread;
    private final long startTime;
    private final int retryCount;

    private Response response;
    private IOException failure;
    private boolean started = false;
    /**
     * Shared by all tasks; incremented when a request starts and decremented in run's finally
     * block.
     */
    private static final AtomicInteger runningRequests = new AtomicInteger();

    public RequestTask(Interceptor.Chain chain, Thread thread, long startTime,
                       int id, Priority priority, Object tag, String requestName, int retryCount) {

        this.chain = chain;
        this.thread = thread;
        this.startTime = startTime;
        this.id = id;
        // A null priority becomes PRIORITY_LOWEST, so the thread-priority call in run always has a
        // value.
        this.priority = priority == null ? Priority.PRIORITY_LOWEST : priority;
        this.tag = tag;
        this.requestName = requestName;
        this.retryCount = retryCount;
    }

    @Override
    public synchronized void run() {
        try {
            // The started flag makes the request execute at most once per task, even if run is
            // called again.
            if (started) {
                return;
            }
            started = true;
            RequestTask.runningRequests.incrementAndGet();
            // Android applies this to the calling thread, and the setting stays on that thread
            // after run returns.
            Process.setThreadPriority(this.priority.getThreadPriority());
            executeRequest();
        } catch (IOException e) {
            NetworkLog.warn(LL.L1.tag("ns"), String.format("IOEXCEPTION %s", requestName));
            NetworkLog.logException(e);
            // On failure the response is null and the exception is kept; other exception types are
            // not caught and leave run after the finally block.
            response = null;
            failure = e;
        } finally {
            NetworkLog.debug(LL.L1.tag("ns"), String.format("NOTIFY %s", requestName));
            // Called in finally so a waiting thread is woken on both success and IOException.
            notify();
            RequestTask.runningRequests.decrementAndGet();
        }
    }

    public Response getResponse() {
        return response;
    }

    public IOException getFailure() {
        return failure;
    }

    public int getId() {
        return id;
    }

    public Priority getPriority() {
        return priority;
    }

    public Object getTag() {
        return tag;
    }
    
    public String getRequestName() {
        return requestName;
    }

    public int getRetryCount() {
        return retryCount;
    }
    
    private void executeRequest() throws IOException {
        if (NetworkSdk.isDebug()) {
            NetworkLog.debug(LL.L1.tag("ns"),
                    String.format("REQUEST %s Parallel %d %s %s",
                            requestName, RequestTask.runningRequests.get(), NetworkUtils.formatElapsed(startTime), chain.request().url()));
            NetworkLog.debug(LL.L3.tag("ns"), String.format("REQUEST %s %s %s", requestName, chain.request().headers(), chain.connection()));
        }

        // Paired with onRequestFinished in the finally block, so the detector sees a finish even
        // when proceed throws.
        ConnectionSpeedDetector.getInstance().onRequestStarted();
        long start = System.nanoTime();
        try {
            response = chain.proceed(chain.request());
        } finally {
            // Measures only proceed, while the TAT figure counts from startTime; a task queued 40
            // ms that took 10 ms logs RSP (10.0ms) and TAT (50.0ms).
            final String rt = NetworkUtils.formatElapsed(start);
            ConnectionSpeedDetector.getInstance().onRequestFinished();
            if (NetworkSdk.isDebug()) {
                // response is still null when proceed threw, which logs code -1 and "Request
                // Cancelled".
                int code = response != null ? response.code() : -1;
                String body = response != null ? response.headers().toString() : "Request Cancelled";

                NetworkLog.debug(LL.L1.tag("ns"), String.format("RESPONSE %s Code %s RSP %s TAT %s",
                        requestName, code, rt, NetworkUtils.formatElapsed(startTime)));
                NetworkLog.debug(LL.L3.tag("ns"), String.format("RESPONSE %s %s", requestName, body));
            }
        }
    }

}
