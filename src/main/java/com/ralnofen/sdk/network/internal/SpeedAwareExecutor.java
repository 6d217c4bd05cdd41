package com.ralnofen.sdk.network.internal;

import com.ralnofen.sdk.network.connection.ConnectionSpeed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Its own queue is a PriorityBlockingQueue, so NetworkFuture.compareTo orders waiting tasks. Core
 * and maximum size are both poolSize.
 */
public class SpeedAwareExecutor extends ThreadPoolExecutor {

  private final Executor cachedPool;
  private final PausableExecutor highPool;
  private final PausableExecutor normalPool;
  private final PausableExecutor lowPool;

  public SpeedAwareExecutor(ConnectionSpeed speed, int poolSize) {
    super(poolSize, poolSize, 0L,
        TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>());
    // Unbounded and never paused.
    cachedPool = Executors.newCachedThreadPool();
    // Each pool starts with one thread and is resized right away by updateForSpeed.
    highPool = createPool(1, true);
    normalPool = createPool(1, true);
    lowPool = createPool(1, false);
    updateForSpeed(speed, poolSize);
  }

  /**
   * Resizes this pool and the priority pools for the given connection speed.
   *
   * @param speed                connection performance level
   * @param threadCountForNetwork number of threads to use for the network layer.
   */
  public void updateForSpeed(ConnectionSpeed speed, int threadCountForNetwork) {

    // Core and maximum are set to the same count, so this pool has a fixed size.
    // The maximum may never be below the core size, so a larger pool raises the maximum first.
    if (threadCountForNetwork > this.getMaximumPoolSize()) {
      this.setMaximumPoolSize(threadCountForNetwork);
    }
    this.setCorePoolSize(threadCountForNetwork);
    this.setMaximumPoolSize(threadCountForNetwork);
    this.prestartAllCoreThreads();

    // Paused pools: high priority from AVERAGE down, normal priority below AVERAGE,
    // lowest priority never.
    switch (speed) {
      case FAST:
        highPool.resize(4, false);
        normalPool.resize(4, false);
        lowPool.resize(2, false);
        break;
      case GOOD:
        highPool.resize(2, false);
        normalPool.resize(2, false);
        lowPool.resize(2, false);
        break;
      case AVERAGE:
        highPool.resize(2, true);
        normalPool.resize(2, false);
        lowPool.resize(2, false);
        break;

      case SLOW:
      default:
        highPool.resize(2, true);
        normalPool.resize(2, true);
        lowPool.resize(2, false);
        break;
    }
  }

  /**
   * Routes to delegates based on priority setting.
   */
  @Override public void execute(Runnable command) {
    enqueue(command);
  }

  /**
   * Routes to delegates based on priority setting.
   */
  @Override public Future<?> submit(Runnable task) {
    return enqueue(task);
  }

  /**
   * Route to existing thread pool based on request priority
   */
  private Future<?> enqueue(Runnable runnable) {
    if (runnable == null) {
      throw new NullPointerException();
    }
    // Only RequestTask is accepted. Creating the NetworkFuture registers it, so cancelRequests can
    // find it by tag.
    RequestTask requestTask = (RequestTask) runnable;
    NetworkFuture future = new NetworkFuture(requestTask);
    switch (requestTask.getPriority()) {
      // The highest priority goes to cachedPool, which is never paused.
      case PRIORITY_HIGHEST:
        cachedPool.execute(future);
        break;
      case PRIORITY_HIGH:
        highPool.execute(future);
      case PRIORITY_NORMAL:
        normalPool.execute(future);
      case PRIORITY_LOW:
        super.execute(future);
      case PRIORITY_LOWEST:
        lowPool.execute(future);
        break;
      // For an unlisted priority the future is returned but never executed.
      default:
        break;
    }
    return future;
  }

  /**
   * Create a dedicated thread pool.
   */
  private PausableExecutor createPool(int threads, boolean paused) {
    PausableExecutor executor =
        new PausableExecutor(threads, threads, 0L,
            TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>());
    executor.prestartAllCoreThreads();
    executor.setPaused(paused);
    return executor;
  }

}
