/*
 * WebView subclass whose only change is destroy(). It detaches the view from its parent, stops
 * loading and removes child views before the platform destroy runs.
 */
package com.ralnofen.common.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralnofen.common.helper.common.Logger;

/**
 * Base WebView of the app. {@link #destroy()} also detaches the view from its parent and stops
 * its loading, so a destroyed page leaves nothing running.
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void destroy() {
        try {
            // Detaching first means super.destroy() runs on a view that is no longer in a layout.
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            stopLoading();
            removeAllViews();
        } catch (Exception e) {
            Logger.caughtException(e);
        }
        super.destroy();
    }
}
