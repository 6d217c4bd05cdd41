/*
 * Invoked by the rationale dialog when its allow button is tapped.
 */
package com.mimeza.permissionhelper.interfaces;

public interface PermissionCallback {
    void onProceed();
}
