/*
 * Wraps each task passed to submit(Runnable) or execute in a PrioritizedRunnable carrying this
 * instance's priority and tag, then runs it on the shared NetworkSdk executor.
 * NetworkSdk.buildClientBuilder creates one instance per client builder as the executor of its
 * OkHttp Dispatcher. The constructor calls NetworkSdk.getExecutor, so it throws
 * IllegalStateException until NetworkSdk.init has stored an application context.
 */
package com.ralnofen.sdk.network;

import com.ralnofen.sdk.network.internal.DelegatingExecutorService;
import com.ralnofen.sdk.network.internal.PrioritizedRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * A wrapper over the actual executor service, but with priority and tag
 */

public class PriorityExecutorService extends DelegatingExecutorService implements ExecutorService {

    private final Priority priority;
    private final Object tag;

    public PriorityExecutorService(Priority priority, Object tag) {
        super(NetworkSdk.getExecutor());
        this.priority = priority;
        this.tag = tag;
    }

    @Override
    public Future<?> submit(Runnable runnable) {
        return NetworkSdk.getExecutor().submit(new PrioritizedRunnable(runnable, priority, tag));
    }

    @Override
    public void execute(Runnable runnable) {
        NetworkSdk.getExecutor().execute(new PrioritizedRunnable(runnable, priority, tag));
    }
}
