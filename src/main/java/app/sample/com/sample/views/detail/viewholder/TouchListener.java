/*
 * A touch listener that forwards each event, its view and the bound view holder to
 * DetailVideoViewHolder.handleTouch. Returning true consumes the event, so the view handles it no
 * further.
 */
package app.sample.com.sample.views.detail.viewholder;

import android.view.MotionEvent;
import android.view.View;

final class TouchListener implements View.OnTouchListener {

    private final DetailVideoViewHolder owner;

    private TouchListener(DetailVideoViewHolder owner) {
        this.owner = owner;
    }

    public static View.OnTouchListener of(DetailVideoViewHolder owner) {
        return new TouchListener(owner);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return DetailVideoViewHolder.handleTouch(owner, v, event);
    }
}
