package com.ralnofen.track;

import io.reactivex.functions.Consumer;

/**
 * Forwards the failure of a track request to its observer.
 */
final class ErrorConsumer implements Consumer {
    private final Tracker.TrackObserver observer;

    private ErrorConsumer(Tracker.TrackObserver observer) {
        this.observer = observer;
    }

    public static Consumer create(Tracker.TrackObserver observer) {
        return new ErrorConsumer(observer);
    }

    @Override
    public void accept(Object o) {
        // The cast requires every argument to be a Throwable, or a ClassCastException is thrown.
        observer.onError((Throwable) o);
    }
}
