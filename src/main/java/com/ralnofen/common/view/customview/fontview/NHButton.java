/*
 * AppCompatButton subclass that adds only the three standard view constructors.
 */
package com.ralnofen.common.view.customview.fontview;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button of the app.
 */
public class NHButton extends AppCompatButton {

    public NHButton(Context context) {
        super(context);
    }

    /**
     * The two-argument constructor is the one layout inflation calls.
     */
    public NHButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NHButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
