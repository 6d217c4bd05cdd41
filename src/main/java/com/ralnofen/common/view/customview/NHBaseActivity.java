/*
 * Abstract activity over CustomActivity that adds a helper for installing a toolbar as the action
 * bar.
 */
package com.ralnofen.common.view.customview;

import android.support.v7.widget.Toolbar;

/**
 * Base activity of the app's own screens.
 */
public abstract class NHBaseActivity extends CustomActivity {

    /**
     * Makes the toolbar the action bar; its title is left to the screen's own views.
     */
    protected void setupActionBar(Toolbar toolbar) {
        // Must run before getSupportActionBar so that the call returns the bar backed by this
        // toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
}
