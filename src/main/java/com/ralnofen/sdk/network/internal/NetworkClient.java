/*
 * Routes every OkHttp call through a prioritized thread pool that is sized to the connection
 * speed. The static interceptor reads scheduling data from the calling NetworkThread, or uses
 * defaults for other threads. It wraps the call in a RequestTask, submits it to the
 * SpeedAwareExecutor and blocks until the task is done. initialize must run first with an
 * Application context: it creates the singleton, registers it on NetworkSdk.getClient() so that
 * onConnectionSpeedChanged receives ConnectionSpeedEvent, and builds the executor for the current
 * speed. cancelRequests cancels the NetworkFutures registered under a tag.
 */
package com.ralnofen.sdk.network.internal;

import android.app.Application;
import android.content.Context;

import com.ralnofen.sdk.network.NetworkSdk;
import com.ralnofen.sdk.network.Priority;
import com.ralnofen.sdk.network.connection.ConnectionSpeed;
import com.ralnofen.sdk.network.connection.ConnectionSpeedDetector;
import com.ralnofen.sdk.network.connection.ConnectionSpeedEvent;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Wrapper on our NetworkSDK initialized client.
 */
public class NetworkClient {

  private static NetworkClient instance;
  private static SpeedAwareExecutor executor;

  /**
   * Synchronized, so concurrent calls create one instance and one executor, and later calls change
   * nothing. A null or non-Application context throws IllegalArgumentException on every call.
   */
  public static synchronized void initialize(Context context) {
    if (context == null || !(context instanceof Application)) {
      throw new IllegalArgumentException("context is not valid or it is activity context");
    }
    if (instance == null) {
      instance = new NetworkClient();
      NetworkSdk.getClient().register(instance);
    }
    if (executor == null) {
      // The speed is read with NetworkSdk.getAppContext(), not with the context passed in.
      ConnectionSpeed speed =
          ConnectionSpeedDetector.getInstance().getConnectionSpeed(NetworkSdk.getAppContext());
      int requestedThreads = threadsForSpeed(speed);
      executor = new SpeedAwareExecutor(speed, requestedThreads);
    }
  }

  public static Interceptor getInterceptor() {
    return interceptor;
  }

  /**
   * Returns false for a null tag or when no future matches. Otherwise each match is cancelled with
   * interruption and removed from the registry, so a second call with the same tag returns false.
   */
  public static boolean cancelRequests(Object tag) {
    if (tag == null) {
      return false;
    }
    List<NetworkFuture> matchingTasks = NetworkFuture.TaskRegistry.findByTag(tag);
    if (matchingTasks.isEmpty()) {
      return false;
    }
    for (NetworkFuture future : matchingTasks) {
      future.cancel(true);
      NetworkLog.debug(LL.L1.tag("ns"),
          String.format("CANCELED NETWORK %s", future.request.getRequestName()));
      NetworkFuture.TaskRegistry.unregister(future);
    }
    return true;
  }


  /**
   * Called for each ConnectionSpeedEvent posted after registration. It throws if initialize never
   * built the executor.
   */
  @com.squareup.otto.Subscribe public void onConnectionSpeedChanged(ConnectionSpeedEvent event) {
    if (executor == null) {
      throw new IllegalStateException("NetworkAPIExecutorWrapper init not successfully completed");
    }
    ConnectionSpeed connectionSpeed = event.getConnectionSpeed();
    int suggestedThreads = threadsForSpeed(connectionSpeed);
    executor.updateForSpeed(connectionSpeed, suggestedThreads);
  }

  /**
   * Maps SLOW to 2, AVERAGE to 4, GOOD to 8 and FAST to 16. A null speed, or any other value, gets
   * 6.
   */
  private static int threadsForSpeed(ConnectionSpeed speed) {
    int requestedThreads = 6;
    if (speed != null) {
      switch (speed) {
        case SLOW:
          requestedThreads = 2;
          break;
        case AVERAGE:
          requestedThreads = 4;
          break;
        case GOOD:
          requestedThreads = 8;
          break;
        case FAST:
          requestedThreads = 16;
          break;
      }
    }
    return requestedThreads;
  }

  private NetworkClient() {
  }

  /*
     All HTTP requests are picked up by this interceptor.
     The request is handed to the executor as a RequestTask and the calling thread
     waits until it is complete, unless the request was cancelled.
   */
  private static final Interceptor interceptor = new Interceptor() {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
      long startTime;
      int sequenceId;
      Object tag;
      Priority priority;
      String label;
      boolean cancelled;
      int retryCount;

      Thread currentThread = Thread.currentThread();
      // The NetworkThread values were set by PrioritizedRunnable.run before this call. On any
      // other thread the request gets the lowest priority, sequence 0, no tag, the thread's name
      // as label, no retries, and a start time of now.
      if (currentThread instanceof NetworkThread) {
        NetworkThread thread = (NetworkThread) currentThread;
        startTime = thread.getStartTime();
        sequenceId = thread.getSequence();
        tag = thread.getTag();
        priority = thread.getPriorityLevel();
        label = thread.getLabel();
        cancelled = thread.isCancelled();
        retryCount = thread.getRetryCount();
      } else {
        startTime = System.nanoTime();
        sequenceId = 0;
        tag = null;
        priority = Priority.PRIORITY_LOWEST;
        label = currentThread.getName();
        cancelled = false;
        retryCount = 0;
      }
      Response response = null;
      // A cancelled job throws an IOException without running the request.
      if (cancelled) {
        NetworkLog.debug(LL.L1.tag("ns"), String.format("CANCELED %s", label));
        throw new IOException(String.format("CANCELED %s", label));
      } else {
        if (NetworkSdk.isDebug()) {
          NetworkLog.debug(LL.L1.tag("ns"),
              String.format("BEGIN %s %s", label, NetworkUtils.formatElapsed(startTime)));
        }
        RequestTask requestTask =
            new RequestTask(chain, currentThread, startTime, sequenceId, priority, tag, label,
                retryCount);
        // Submitting while holding the task's monitor means a worker that notifies on the same
        // task cannot do so before this thread has started waiting.
        synchronized (requestTask) {
          try {
            // The executor wraps the task in a NetworkFuture, which registers it by tag, and picks
            // a pool from the task's priority.
            executor.submit(requestTask);
            requestTask.wait();
          } catch (InterruptedException iex) {
            // After an interruption, the interrupt flag is restored and the wait ends with an
            // InterruptedIOException.
            NetworkLog.warn(LL.L1.tag("ns"),
                String.format("INTERRUPTEDEXCEPTION %s", label));
            NetworkLog.logException(iex);
            Thread.currentThread().interrupt();
            InterruptedIOException interrupted =
                new InterruptedIOException(String.format("INTERRUPTED %s", label));
            interrupted.initCause(iex);
            throw interrupted;
          }
        }
        if (NetworkSdk.isDebug()) {
          NetworkLog.debug(LL.L1.tag("ns"),
              String.format("FINISH %s %s", label, NetworkUtils.formatElapsed(startTime)));
        }

        if (requestTask != null) {
          response = requestTask.getResponse();
          // A recorded failure is rethrown. With neither a response nor a failure, an
          // IOException is thrown.
          if (response == null) {
            IOException exception = requestTask.getFailure();
            if (exception != null) {
              throw exception;
            }
            throw new IOException(String.format("CANCELED %s", label));
          }
        }
      }

      return response;
    }
  };


}
