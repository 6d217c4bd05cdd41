/*
 * Runs each PrioritizedRunnable inside a PrioritizedFuture on a NetworkThread made by the shared
 * factory. The callers get that future back. Because run() in PrioritizedRunnable casts the
 * current thread to NetworkThread, this pool's threads are what let it pass scheduling data to the
 * interceptor.
 */
package com.ralnofen.sdk.network.internal;

import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Custom pool that runs its tasks on {@link com.ralnofen.sdk.network.internal.NetworkThread} instances.
 */
public class NetworkThreadPool extends ThreadPoolExecutor {

  private static final ThreadFactory threadFactory = createThreadFactory();

  public NetworkThreadPool(int maxThreadCount) {
    // With no core threads, a SynchronousQueue and zero keep-alive, each task needs a free or new
    // thread up to maxThreadCount. Past that limit, ThreadPoolExecutor's default handler rejects
    // the task. Idle threads end at once.
    super(0, maxThreadCount, 0, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), threadFactory);
  }

  @Override
  public void execute(Runnable command) {
    enqueueTask(command);
  }

  @Override
  public Future<?> submit(Runnable task) {
    return enqueueTask(task);
  }

  private Future<?> enqueueTask(Runnable runnable) {
    if (runnable == null) {
      throw new NullPointerException();
    }
    // Any runnable that is not a PrioritizedRunnable causes a ClassCastException here.
    PrioritizedRunnable prioritizedRunnable = (PrioritizedRunnable) runnable;
    prioritizedRunnable.setStartTime(System.nanoTime());
    NetworkLog.debug(LL.L1.tag("ns"),
        String.format("SUBMIT %s ", prioritizedRunnable.getDescription()));
    PrioritizedFuture prioritizedFuture = new PrioritizedFuture(prioritizedRunnable);
    super.execute(prioritizedFuture);
    return prioritizedFuture;
  }

  private static ThreadFactory createThreadFactory() {
    return new ThreadFactory() {
      public Thread newThread(Runnable r) {
        return new NetworkThread(r);
      }
    };
  }
}
