/*
 * Abstract AppCompatActivity base. onCreate logs the class name and stores the current wall-clock
 * time under APP_CURRENT_TIME.
 */
package com.ralnofen.common.view.customview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;

/**
 * Base activity of the common module. Stamps the app's current time on every creation, like the
 * base fragment does.
 */
public abstract class CustomActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(getClass().getSimpleName(), "Activity create");
        // Runs after super.onCreate. Any recreation, such as after a configuration change, stamps
        // the time again.
        PreferenceStore.putValue(GenericAppStatePreference.APP_CURRENT_TIME, System.currentTimeMillis());
    }
}
