/*
 * Turns a click on a view into a call to UGCDetailActivity.onViewClicked. It passes along the
 * activity captured by of and the view that was clicked, and holds no other state.
 */
package app.sample.com.sample.views.detail.activities;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
    private final UGCDetailActivity activity;

    private ActivityClickListener(UGCDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener of(UGCDetailActivity activity) {
        return new ActivityClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        UGCDetailActivity.onViewClicked(this.activity, view);
    }
}
