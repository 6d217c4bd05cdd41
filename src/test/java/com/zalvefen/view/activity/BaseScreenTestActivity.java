/*
 * Gives tests a concrete BaseActivity that Robolectric can start, with an AppCompat theme and a
 * blank content frame.
 */
package com.zalvefen.view.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Test-only screen on the app's BaseActivity: an AppCompat theme and an empty content frame, as
 * the app's screens have once they set their layout.
 */
public class BaseScreenTestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate, which needs it to build the AppCompat window.
        setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected String getLogTag() {
        return "BaseScreenTestActivity";
    }
}
