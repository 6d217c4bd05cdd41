package com.ralnofen.sdk.network.internal;

import com.bumptech.glide.load.engine.DecodeJob;
import com.ralnofen.sdk.network.NetworkSdk;
import com.ralnofen.sdk.network.Priority;

import java.util.concurrent.Future;

/**
 * Wrapper that delegates all work to the {@link NetworkSdk#getExecutor()} but re-prioritizes
 * the ordering.
 */
public class DecodeExecutor extends DelegatingExecutorService {

  /**
   * One pool shared by every instance. Work submitted here is routed through
   * NetworkSdk.getExecutor() by enqueue instead.
   */
  private static final NetworkThreadPool sharedPool = new NetworkThreadPool(computeThreadCount());

  public DecodeExecutor() {
    super(sharedPool);
  }

  @Override
  public Future<?> submit(Runnable runnable) {
    return enqueue(runnable);
  }

  @Override
  public void execute(Runnable runnable) {
    enqueue(runnable);
  }

  private Future<?> enqueue(Runnable runnable) {
    // Every runnable must be a DecodeJob, otherwise this cast throws ClassCastException.
    DecodeJob decodeLoadJob = (DecodeJob)runnable;
    PrioritizedRunnable imageRunnable =
        new PrioritizedRunnable(runnable, Priority.from(decodeLoadJob.b()), null);
    return NetworkSdk.getExecutor().submit(imageRunnable);
  }

  /*
    Thread count from the number of CPU cores; falls back to 8 when the core count is unknown.
  */
  private static int computeThreadCount() {
    // With 2 cores this gives 8 threads, and with 6 cores 16. When the count is 0 or negative, 8
    // is kept.
    int bestThreadCount = 8;
    int availableProcessors = com.facebook.a.a.a.a();
    if (availableProcessors > 4) {
      bestThreadCount = 16;
    } else if (availableProcessors > 0) {
      bestThreadCount = 4 * availableProcessors;
    } else if (com.facebook.a.a.b.a(NetworkSdk.getAppContext()) < 2011) {
    }
    return bestThreadCount;

  }
}
