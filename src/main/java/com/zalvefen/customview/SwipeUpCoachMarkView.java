/*
 * View that, on show, inflates a swipe-up coach mark filling this layout and slides it up by 100
 * dp: after a 300 ms delay it animates translationY to minus the offset over 1000 ms.
 */
package com.zalvefen.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvefen.R;
import com.ralnofen.common.helper.common.AndroidUtils;

public class SwipeUpCoachMarkView extends LinearLayout {

    /**
     * Static, so every instance shares the value from the most recent constructor's context
     * density; at density 2.0 it is 200 px.
     */
    private static int coachMarkOffset;

    public SwipeUpCoachMarkView(Context context) {
        super(context);
        initOffset(context);
    }

    private void initOffset(Context context) {
        coachMarkOffset = AndroidUtils.dpToPx(100, context);
    }

    public void show() {
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View swipeUpView = vi.inflate(R.layout.swipe_up_coach_mark_view, null);
        swipeUpView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Each call to show adds another inflated copy; earlier copies are not removed.
        addView(swipeUpView);
        swipeUpView.animate().setStartDelay(300).translationY(-1*coachMarkOffset).setDuration(1000).setListener(null);
    }
}
