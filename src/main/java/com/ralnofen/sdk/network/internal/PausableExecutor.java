/*
 * A fixed-shape ThreadPoolExecutor that drops new work while paused: submit returns null and
 * execute returns without queueing, so nothing is kept to run later. resize sets the core and
 * maximum sizes to the same count, starts the core threads and sets the paused flag in one call.
 */
package com.ralnofen.sdk.network.internal;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PausableExecutor extends ThreadPoolExecutor {

  private boolean paused;

  public PausableExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
      BlockingQueue<Runnable> workQueue) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
  }

  @Override
  public Future<?> submit(Runnable task) {
    if (paused) {
      return null;
    }
    return super.submit(task);
  }

  @Override
  public <T> Future<T> submit(Callable<T> task) {
    if (paused) {
      return null;
    }
    return super.submit(task);
  }

  @Override
  public <T> Future<T> submit(Runnable task, T result) {
    if (paused) {
      return null;
    }
    return super.submit(task, result);
  }

  @Override
  public void execute(Runnable command) {
    if (paused) {
      return;
    }
    super.execute(command);
  }

  public void setPaused(boolean paused) {
    this.paused = paused;
  }

  public void resize(int poolSize, boolean paused) {
    // The maximum may never be below the core size, so a larger pool raises the maximum first.
    if (poolSize > getMaximumPoolSize()) {
      setMaximumPoolSize(poolSize);
    }
    setCorePoolSize(poolSize);
    setMaximumPoolSize(poolSize);
    // Starts the core threads now so that queued work can begin without waiting for the next
    // execute call.
    prestartAllCoreThreads();
    this.paused = paused;
  }
}
