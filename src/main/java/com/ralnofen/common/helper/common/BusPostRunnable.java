package com.ralnofen.common.helper.common;

/**
 * Carries one payload to the shared bus. It runs on whichever thread executes it. postOnMainThread
 * schedules it on the main thread.
 */
final class BusPostRunnable implements Runnable {

    private final Object payload;

    private BusPostRunnable(Object payload) {
        this.payload = payload;
    }

    public static Runnable create(final Object payload) {
        return new BusPostRunnable(payload);
    }

    @Override
    public void run() {
        // posts the payload on the shared bus
        BusProvider.bus.post(payload);
    }
}
