/*
 * Wraps a Runnable with a sequence id, a priority, a tag, a description and a request-count
 * snapshot. run() copies these onto the current NetworkThread so the NetworkClient interceptor can
 * read them, then runs the delegate. Cancelling before run() skips the delegate entirely.
 * Cancelling during run() is passed on to the worker thread.
 */
package com.ralnofen.sdk.network.internal;

import com.ralnofen.sdk.network.NetworkSdk;
import com.ralnofen.sdk.network.Priority;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Wrapper that encapsulates additional job attributes such as priority.
 */
public class PrioritizedRunnable implements Runnable {
  /**
   * Shared by all instances, so ids increase in construction order, starting at 1.
   */
  private static final AtomicInteger sequenceCounter = new AtomicInteger();
  private static final AtomicInteger runningCount = new AtomicInteger();

  private final int sequenceId = sequenceCounter.incrementAndGet();
  private final Priority priority;
  private final String description;
  private final int networkType;
  private final Runnable delegate;
  private final Object tag;

  private volatile long startTime;
  private volatile boolean cancelled;
  private volatile NetworkThread worker;

  public PrioritizedRunnable(Runnable delegate, Priority priority, Object tag) {
    super();
    this.delegate = delegate;
    // A null priority is stored as PRIORITY_LOWEST.
    this.priority = priority == null ? Priority.PRIORITY_LOWEST : priority;
    this.tag = tag;
    // For example, id 7 gives "   7 " followed by the priority.
    this.description = String.format("%4d %s", sequenceId, priority);
    // Holds NetworkSdk.getRequestCount() at construction. PrioritizedFuture compares this value
    // first, so a larger value sorts first.
    this.networkType = NetworkSdk.getRequestCount();
  }

  public int getSequenceId() {
    return sequenceId;
  }

  public Priority getPriority() {
    return priority;
  }

  public String getDescription() {
    return description;
  }

  public Object getTag() {
    return tag;
  }

  public int getNetworkType() {
    return networkType;
  }

  public void setStartTime(long nanos) {
    this.startTime = nanos;
  }

  public void setCancelled(boolean cancelled) {
    // worker is set only once run() has begun, so the thread is flagged only for a job that is
    // already running.
    if (worker != null) {
      worker.setCancelled(cancelled);
    }
    this.cancelled = cancelled;
  }

  @Override
  public void run() {
    if (cancelled) {
      NetworkLog.debug(LL.L2.tag("ns"),
          String.format("CANCELLED %s", description));
    } else {
      // If setup fails, for example with a ClassCastException on a thread that is not a
      // NetworkThread, the error is logged and the delegate still runs.
      try {
        android.os.Process.setThreadPriority(priority.getThreadPriority());
        worker = (NetworkThread) Thread.currentThread();
        worker.setSequence(sequenceId);
        worker.setStartTime(startTime);
        worker.setTag(tag);
        worker.setPriorityLevel(priority);
        worker.setLabel(description);
        // The interceptor passes this value into the RequestTask as the retry count, and
        // NetworkFuture compares the retry count first.
        worker.setRetryCount(networkType);
      } catch (Exception e) {
        NetworkLog.logException(e);
      }

      NetworkLog.debug(LL.L2.tag("ns"),
          String.format("START %s Screen %d %s", description, networkType,
              NetworkUtils.formatElapsed(startTime)));
      if (delegate != null) {
        delegate.run();
      }
      NetworkLog.debug(LL.L2.tag("ns"),
          String.format("END %s %s", description, NetworkUtils.formatElapsed(startTime)));
      runningCount.decrementAndGet();
    }

  }
}
