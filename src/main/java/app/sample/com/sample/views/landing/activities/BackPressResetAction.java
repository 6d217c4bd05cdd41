/*
 * Supplies an RxJava Action that sets the landing activity's back-press counter to zero when run,
 * so that an exit confirmation that has not been acted on expires.
 */
package app.sample.com.sample.views.landing.activities;

import io.reactivex.functions.Action;

final class BackPressResetAction implements Action {

    private final UGCLandingActivity activity;

    private BackPressResetAction (UGCLandingActivity activity) {
        this.activity = activity;
    }

    public static Action create(UGCLandingActivity activity) {
        return new BackPressResetAction(activity);
    }

    @Override
    public void run() {
        activity.backPressCount = 0;
    }
}
