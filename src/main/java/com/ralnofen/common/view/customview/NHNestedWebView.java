/*
 * Provides a web view that takes part in nested vertical scrolling with a scrolling parent. On
 * each drag step, onTouchEvent offers the movement to the parent before and after the web view
 * scrolls. It also keeps a running total of how far the view has been shifted, so later events in
 * the same gesture are corrected. Every NestedScrollingChild method forwards to one helper created
 * in the constructor, where nested scrolling is switched on. A gesture starts a nested scroll on
 * touch down and stops it on up or cancel.
 */
package com.ralnofen.common.view.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Custom WebView to enable support for nested scrolling
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class NHNestedWebView extends BaseWebView implements NestedScrollingChild {

    /**
     * Y of the previous event, before the nested offset is applied, used to work out how far the
     * finger moved since then.
     */
    private int lastTouchY;
    /**
     * Both arrays are reused for every move event and are filled by the helper during dispatch.
     */
    private final int[] scrollConsumed = new int[2];
    private final int[] nestedOffset = new int[2];
    private NestedScrollingChildHelper nestedScrollHelper;
    /**
     * Total vertical shift added to each event during the current gesture; reset to zero on touch
     * down.
     */
    private int nestedOffsetY;

    public NHNestedWebView(Context context) {
        this(context, null);
    }

    public NHNestedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NHNestedWebView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be created before the next line, because the overridden setNestedScrollingEnabled
        // forwards to the helper.
        nestedScrollHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;

        // Works on a copy so that shifting the location does not change the event the caller
        // passed in.
        MotionEvent vtev = MotionEvent.obtain(event);

        int action = MotionEventCompat.getActionMasked(vtev);

        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }

        // Read before the offset is applied, so lastTouchY and deltaY stay in uncorrected
        // coordinates.
        int eventY = (int) vtev.getY();
        vtev.offsetLocation(0, nestedOffsetY);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                handled = super.onTouchEvent(vtev);
                lastTouchY = eventY;
                // start NestedScroll
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // NestedPreScroll
                int deltaY = lastTouchY - eventY;
                // When this returns true the parent has taken part of the move, and the following
                // lines shrink deltaY and shift the reference point, the event and the running
                // offset by the amounts it reported.
                if (dispatchNestedPreScroll(0, deltaY, nestedOffset, scrollConsumed)) {
                    deltaY -= nestedOffset[1];
                    lastTouchY = eventY - scrollConsumed[1];
                    vtev.offsetLocation(0, -scrollConsumed[1]);
                    nestedOffsetY += scrollConsumed[1];
                }

                // event dispatch
                handled = super.onTouchEvent(vtev);

                // NestedScroll
                if (dispatchNestedScroll(0, scrollConsumed[1], 0,
                        deltaY, scrollConsumed)) {
                    // Applies the same kind of correction after the parent has handled what
                    // remains of the scroll.
                    vtev.offsetLocation(0, scrollConsumed[1]);
                    nestedOffsetY += scrollConsumed[1];
                    lastTouchY -= scrollConsumed[1];
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The web view finishes its own gesture handling before the nested scroll ends.
                handled = super.onTouchEvent(vtev);
                // stop NestedScroll
                stopNestedScroll();
                break;
            // Any other action, such as a second pointer going down, is not passed to the web view
            // and reports false.
            default:
                break;
        }
        return handled;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    /**
     * onTouchEvent never calls the two fling methods; they only forward to the helper for other
     * callers.
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
