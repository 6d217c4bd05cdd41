package com.ralnofen.common.helper.common;

/**
 * The provider class to be used for message transfer
 * within the application to communicate different modules.
 *
 * Call {@link #post2(Object)} to post a message from the main thread.
 *
 *
 */
public class BusProvider {
    private static final com.e.a.b uiBus = new com.e.a.b(com.e.a.i.a);
    final static com.e.a.b bus = new com.e.a.b();

    private static final com.e.a.b backgroundBus = new com.e.a.b(com.e.a.i.a);


    public static com.e.a.b getUiBus() {
        return uiBus;
    }

    /**
     * @return the bus instance used by {@link #post2(Object)}
     */
    public static com.e.a.b getBus() {
        return bus;
    }

    /**
     * Posts the message to the bus on the main thread
     *
     * @param message
     * @param <T>
     */
    public static <T> void post2(final T message) {
        // Null messages are dropped. Posting is always deferred through the main handler, even
        // when called on the main thread, so delivery happens after the current message finishes.
        if (message == null) return;
        CommonUtils.getMainHandler().post(BusPostRunnable.create(message));
    }
}
