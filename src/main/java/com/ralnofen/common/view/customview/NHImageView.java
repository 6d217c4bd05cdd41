/*
 * AppCompatImageView subclass that adds only the three standard view constructors.
 */
package com.ralnofen.common.view.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView of the app.
 */
public class NHImageView extends AppCompatImageView {

    public NHImageView(Context context) {
        super(context);
    }

    /**
     * The two-argument constructor is the one layout inflation calls.
     */
    public NHImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NHImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
