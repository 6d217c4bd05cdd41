package com.ralnofen.common.view.customview;

/**
 * Base activity of the app's own screens.
 */
public abstract class NHBaseActivity extends CustomActivity {
}
