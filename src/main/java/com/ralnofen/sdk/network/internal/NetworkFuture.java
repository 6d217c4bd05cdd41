/*
 * Wraps a RequestTask in a FutureTask so that it can be ordered in a PriorityBlockingQueue and
 * cancelled by tag. Each instance registers itself in TaskRegistry when it is built.
 * NetworkClient.cancelRequests looks futures up there by tag and unregisters the ones it cancels.
 */
package com.ralnofen.sdk.network.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.FutureTask;

public class NetworkFuture extends FutureTask<NetworkFuture> implements Comparable {

  @Override
  public int compareTo(Object another) {
    return this.comparePriority((NetworkFuture) another);
  }

  final RequestTask request;

  public NetworkFuture(RequestTask worker) {
    // The fixed result is null, so get() returns null once the task has run.
    super(worker, null);
    this.request = worker;
    TaskRegistry.register(this);
  }

  Object getTag() {
    return request == null ? request : request.getTag();
  }

  /**
   * Compare the two objects.
   *
   * @param anotherRequest The objects to compare
   * @return Negative value if this object is lower ordered, zero if equal, and positive value if
   * this object is higher ordered than the given object.
   */
  public int comparePriority(NetworkFuture anotherRequest) {
    // A higher retry count sorts first, then a lower priority value, then a lower id. For example,
    // retry counts 2 and 0 give 0 - 2 = -2, so this future comes first.
    int resultDepth = request.getRetryCount() != anotherRequest.request.getRetryCount()
        ? anotherRequest.request.getRetryCount() - request.getRetryCount()
        : request.getPriority() != anotherRequest.request.getPriority()
            ? request.getPriority().getValue() - anotherRequest.request.getPriority().getValue()
            : request.getId() - anotherRequest.request.getId();
    return resultDepth;
  }

  static class TaskRegistry {
    /**
     * Weak keys let a future drop out once nothing else references it. findByTag reads each
     * future's current tag rather than the stored value.
     */
    private static final WeakHashMap<NetworkFuture, Object> entries =
        new WeakHashMap<NetworkFuture, Object>();

    public static synchronized void register(NetworkFuture runnable) {
      entries.put(runnable, runnable.getTag());
    }

    public static synchronized void unregister(NetworkFuture runnable) {
      entries.remove(runnable);
    }

    /**
     * Returns a new list, which is empty for a null tag. The lock stops registration from changing
     * the map during the scan.
     */
    public static synchronized List<NetworkFuture> findByTag(Object tag) {
      List<NetworkFuture> matchingTasks = new ArrayList<NetworkFuture>();
      if (tag != null) {
        for (NetworkFuture future : entries.keySet()) {
          if (tag.equals(future.getTag())) {
            matchingTasks.add(future);
          }
        }
      }
      return matchingTasks;
    }
  }
}
