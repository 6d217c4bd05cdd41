package com.ralnofen.sdk.network.internal;

import com.ralnofen.sdk.network.NetworkSdk;
import com.ralnofen.sdk.network.Priority;

import java.lang.reflect.Field;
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
    // Every runnable is one of Glide's decode jobs, whose priority is not public.
    PrioritizedRunnable imageRunnable =
        new PrioritizedRunnable(runnable, Priority.from(decodePriority(runnable)), null);
    return NetworkSdk.getExecutor().submit(imageRunnable);
  }

  /**
   * The priority Glide gave the decode job, or null when it can't be read.
   */
  private static com.bumptech.glide.Priority decodePriority(Runnable decodeJob) {
    try {
      Field field = decodeJob.getClass().getDeclaredField("priority");
      field.setAccessible(true);
      return (com.bumptech.glide.Priority) field.get(decodeJob);
    } catch (Exception e) {
      return null;
    }
  }

  /*
    Thread count from the number of CPU cores; falls back to 8 when the core count is unknown.
  */
  private static int computeThreadCount() {
    // With 2 cores this gives 8 threads, and with 6 cores 16. When the count is 0 or negative, 8
    // is kept.
    int bestThreadCount = 8;
    int availableProcessors = com.facebook.device.yearclass.DeviceInfo.getNumberOfCPUCores();
    if (availableProcessors > 4) {
      bestThreadCount = 16;
    } else if (availableProcessors > 0) {
      bestThreadCount = 4 * availableProcessors;
    } else if (com.facebook.device.yearclass.YearClass.get(NetworkSdk.getAppContext()) < 2011) {
    }
    return bestThreadCount;

  }
}
