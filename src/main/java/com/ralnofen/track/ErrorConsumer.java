package com.ralnofen.track;

import io.reactivex.b.e;

/**
 * Forwards the failure of a track request to its observer.
 */
final class ErrorConsumer implements e {
    private final Tracker.TrackObserver observer;

    private ErrorConsumer(Tracker.TrackObserver observer) {
        this.observer = observer;
    }

    public static e create(Tracker.TrackObserver observer) {
        return new ErrorConsumer(observer);
    }

    @Override
    public void a(Object o) {
        // The cast requires every argument to be a Throwable, or a ClassCastException is thrown.
        observer.onError((Throwable) o);
    }
}
