/*
 * Handles taps on the settings snackbar's action by opening the system settings screen for this
 * app, using the activity captured when the snackbar was built.
 */
package com.mimeza.permissionhelper.utilites;

import android.app.Activity;
import android.view.View;

final class SnackbarActionListener implements View.OnClickListener {
    private final Activity activity;

    private SnackbarActionListener( final Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create( final Activity activity) {
        return new SnackbarActionListener(activity);
    }

    @Override
    public void onClick(View v) {
        PermissionUtils.openAppSettings(activity);
    }
}
