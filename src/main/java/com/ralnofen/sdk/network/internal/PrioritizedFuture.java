package com.ralnofen.sdk.network.internal;

import java.util.WeakHashMap;
import java.util.concurrent.FutureTask;

/**
 * Wraps a PrioritizedRunnable with a null result, so get() returns null. Each instance is
 * registered when it is created.
 */
public class PrioritizedFuture extends FutureTask<PrioritizedFuture>
    implements Comparable {

  @Override
  public int compareTo(Object another) {

    return this.comparePriority((PrioritizedFuture) another);
  }

  private final PrioritizedRunnable job;

  public PrioritizedFuture(PrioritizedRunnable runnable) {
    super(runnable, null);
    this.job = runnable;
    JobRegistry.register(this);
  }

  Object getTag() {
    return job == null ? null : job.getTag();
  }

  /**
   * Marks the job as cancelled, including on its running thread. It then cancels network futures
   * that share the tag. A null tag cancels no network futures.
   */
  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    if (job != null) {
      NetworkLog.debug(LL.L1.tag("ns"),
          String.format("CANCEL JOB FUTURE %s", job.getDescription()));
      job.setCancelled(true);
      NetworkClient.cancelRequests(job.getTag());
    }
    return super.cancel(mayInterruptIfRunning);
  }

  /**
   * Compare the two objects.
   *
   * @param anotherRequest The objects to compare
   * @return Negative value if this object is lower ordered, zero if equal, and positive value if
   * this object is higher ordered than the given object.
   */
  public int comparePriority(PrioritizedFuture anotherRequest) {
    // networkType is compared descending, then priority value ascending, then sequence ascending.
    // With networkType 3 against 1 the result is 1 - 3 = -2, so the first one orders earlier.
    int resultDepth = job.getNetworkType() != anotherRequest.job.getNetworkType()
        ? anotherRequest.job.getNetworkType() - job.getNetworkType()
        : job.getPriority() != anotherRequest.job.getPriority()
            ? job.getPriority().getValue() - anotherRequest.job.getPriority().getValue()
            : job.getSequenceId() - anotherRequest.job.getSequenceId();
    return resultDepth;
  }

  /**
   * Weak keys let a future drop out once nothing else references it.
   */
  static class JobRegistry {
    private static final WeakHashMap<PrioritizedFuture, Object> registry =
        new WeakHashMap<PrioritizedFuture, Object>();

    public static synchronized void register(PrioritizedFuture job) {
      registry.put(job, job.getTag());
    }
  }
}
