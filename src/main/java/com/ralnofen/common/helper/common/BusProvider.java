package com.ralnofen.common.helper.common;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The provider class to be used for message transfer
 * within the application to communicate different modules.
 *
 * Call {@link #postOnMainThread(Object)} to post a message from the main thread.
 *
 *
 */
public class BusProvider {
    private static final Bus uiBus = new Bus(ThreadEnforcer.ANY);
    final static Bus bus = new Bus();

    private static final Bus backgroundBus = new Bus(ThreadEnforcer.ANY);


    public static Bus getUiBus() {
        return uiBus;
    }

    /**
     * @return the bus instance used by {@link #postOnMainThread(Object)}
     */
    public static Bus getBus() {
        return bus;
    }

    /**
     * Posts the message to the bus on the main thread
     *
     * @param message
     * @param <T>
     */
    public static <T> void postOnMainThread(final T message) {
        // Null messages are dropped. Posting is always deferred through the main handler, even
        // when called on the main thread, so delivery happens after the current message finishes.
        if (message == null) return;
        CommonUtils.getMainHandler().post(BusPostRunnable.create(message));
    }
}
