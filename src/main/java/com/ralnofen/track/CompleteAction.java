package com.ralnofen.track;

import io.reactivex.b.a;

/**
 * Forwards the completion of a track request to its observer.
 */
final class CompleteAction implements a {
    private final Tracker.TrackObserver observer;

    private CompleteAction(Tracker.TrackObserver observer) {
        this.observer = observer;
    }

    public static a create(Tracker.TrackObserver observer) {
        return new CompleteAction(observer);
    }

    @Override
    public void a() {
        observer.onComplete();
    }
}
