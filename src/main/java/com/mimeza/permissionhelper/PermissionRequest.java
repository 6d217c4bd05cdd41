package com.mimeza.permissionhelper;

import android.app.Activity;
import android.app.Dialog;

import com.mimeza.permissionhelper.interfaces.PermissionCallback;
import com.mimeza.permissionhelper.interfaces.PermissionDialogContent;
import com.mimeza.permissionhelper.utilites.Permission;
import com.mimeza.permissionhelper.utilites.PermissionDialogHelper;
import com.mimeza.permissionhelper.utilites.PermissionUtils;
import com.ralnofen.analytics.referrer.PageReferrer;

import java.util.List;

/**
 * An object used to request the {@link PermissionFlow}
 * to check for a set of permissions.
 */
public abstract class PermissionRequest {
    private static final String TAG = PermissionRequest.class.getSimpleName();

    /**
     * Passed to the system permission request so that the result can be matched back to this
     * request.
     */
    private final int requestCode;

    /**
     * The activity owning the permission request.
     */
    protected final Activity activity;

    /* content for the permission dialogs */
    private final PermissionDialogContent dialogContent;

    /**
     * Create a permission request
     *  @param requestCode    The request code
     * @param activity       The activity requesting
     * @param dialogContent  The dialog content
     */
    public PermissionRequest(int requestCode, Activity activity, PermissionDialogContent dialogContent) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.dialogContent = dialogContent;
    }

    /**
     * @return the activity with the request
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * The permissions to check for in this request
     */
    public abstract List<Permission> getPermissions();

    /**
     * Request code of this permission request
     */
    public int getRequestCode() {
        return requestCode;
    }

    /**
     * A snack bar should be shown when all the
     * required permissions are permanently denied by
     * the user
     * @return snack bar message
     */
    public String getSnackbarMessage() {
        // Delegates to the dialog content. The flow uses it when every missing permission is
        // permanently denied.
        return dialogContent.getSettingsMessage();
    }

    /**
     * A snack bar should be shown when all the
     * required permissions are permanently denied by
     * the user
     * @return snack bar action button labels
     */
    public String getSnackbarAction() {
        return dialogContent.getSettingsAction();
    }

    /**
     * @return true if the rationale dialog should be shown before requesting
     * the permissions
     */
    public boolean shouldShowRationale() {
        // Defaults to false, so the flow goes straight to the system prompt. Subclasses override
        // this to show the custom dialog first.
        return false;
    }

    /**
     * Override this if a custom dialog is to be shown
     * when the permissions are not enabled.
     * @return the shown dialog, or null if there is no
     * dialog content.
     */
    public Dialog showDialog(List<Permission> ungrantedPermissions,
                             PermissionCallback callback,
                             PageReferrer referrer) {
        // With no dialog content, no dialog is built and the flow receives null.
        if (dialogContent == null) {
            return null;
        }
        // The dialog's positive button calls callback.onProceed, which is where the flow issues
        // the system request.
        return PermissionDialogHelper.createDialog(activity,
                this,
                dialogContent,
                ungrantedPermissions,
                callback, referrer);
    }

    /**
     * A method to display snack bar if the permissions required are denied
     * @param message snack bar message
     * @param action snack bar actions
     */
    public void showSnackbar(String message, String action) {
        // Anchored to the requesting activity; its action opens this app's settings page.
        PermissionUtils.showSnackbarWithAction(getActivity(), message, action);
    }

    /**
     * Callback will be set to this function after any permission request is resolved.
     *
     * @param allowed permissions granted
     * @param denied permissions denied
     * @param deniedNeverShow permissions denied and do not show again option, selected
     */
    public abstract void onPermissionsResolved(List<Permission> allowed,
                                               List<Permission> denied,
                                               List<Permission> deniedNeverShow);
}
