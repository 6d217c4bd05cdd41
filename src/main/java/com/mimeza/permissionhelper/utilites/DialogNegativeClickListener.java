/*
 * Handles taps on the permission dialog's later button. It cancels the dialog, logs a "later"
 * action for the custom dialog, and posts the permission request on the event bus. Instances are
 * built only through the static factory, which captures the dialog, permissions, referrer and
 * request when the dialog is created.
 */
package com.mimeza.permissionhelper.utilites;

import android.app.Dialog;
import android.view.View;

import com.mimeza.permissionhelper.PermissionRequest;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.common.Logger;

import java.util.List;

/**
 * click listener for dialog
 */
final class DialogNegativeClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final List permissions;
    private final PageReferrer referrer;
    private final PermissionRequest permissionRequest;

    private DialogNegativeClickListener(final Dialog dialog,
                                        final List permissions,
                                        final PageReferrer referrer,
                                        final PermissionRequest permissionRequest) {
        this.dialog = dialog;
        this.permissions = permissions;
        this.referrer = referrer;
        this.permissionRequest = permissionRequest;

    }

    public static View.OnClickListener create(final Dialog dialog,
                                              final List permissions,
                                              final PageReferrer referrer,
                                              final PermissionRequest permissionRequest) {
        return new DialogNegativeClickListener(dialog, permissions, referrer, permissionRequest);
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        // Passing true for the custom dialog leaves the never-show flag out of the event, so the
        // false passed here is never recorded.
        PermissionAnalytics.sendDialogAction(permissions, referrer, true, false, "later");
        // A failure to post on the bus is only logged, so the dialog stays cancelled and the click
        // never throws.
        try {
              BusProvider.getBus().post(permissionRequest);
        } catch (Exception e) {
            Logger.error("Permission Dialog",e.toString());
        }
    }
}
