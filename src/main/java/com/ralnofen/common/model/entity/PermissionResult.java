/*
 * Event object pairing the asking activity with the permissions it requested. The fields are
 * public and final and have no getters.
 */
package com.ralnofen.common.model.entity;

import android.app.Activity;

/**
 * Bus event carrying the permissions an activity asked for, posted when the answer arrives.
 */
public class PermissionResult {

    public final Activity activity;
    /**
     * Stored as the array passed in, so changes the caller makes to it later are visible here.
     */
    public final String[] permissions;

    public PermissionResult(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }
}
