/*
 * SwipeRefreshLayout subclass that adds only its two standard constructors.
 */
package com.ralnofen.common.view.customview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull to refresh layout of the app.
 */
public class NHSwipeToRefresh extends SwipeRefreshLayout {

    public NHSwipeToRefresh(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor.
     */
    public NHSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
