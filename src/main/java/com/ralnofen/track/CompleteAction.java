package com.ralnofen.track;

import io.reactivex.functions.Action;

/**
 * Forwards the completion of a track request to its observer.
 */
final class CompleteAction implements Action {
    private final Tracker.TrackObserver observer;

    private CompleteAction(Tracker.TrackObserver observer) {
        this.observer = observer;
    }

    public static Action create(Tracker.TrackObserver observer) {
        return new CompleteAction(observer);
    }

    @Override
    public void run() {
        observer.onComplete();
    }
}
