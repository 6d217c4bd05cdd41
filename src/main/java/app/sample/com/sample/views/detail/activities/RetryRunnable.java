/*
 * A Runnable that calls UGCDetailActivity.onRetry with the activity captured by of each time it
 * runs, and holds no other state.
 */
package app.sample.com.sample.views.detail.activities;

final class RetryRunnable implements Runnable {
    private final UGCDetailActivity activity;

    private RetryRunnable(UGCDetailActivity activity) {
        this.activity = activity;
    }

    public static Runnable of(UGCDetailActivity activity) {
        return new RetryRunnable(activity);
    }

    @Override
    public final void run() {
        UGCDetailActivity.onRetry(this.activity);
    }
}
