package com.mimeza.permissionhelper;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.ActivityCompat;

import com.mimeza.permissionhelper.interfaces.PermissionCallback;
import com.mimeza.permissionhelper.utilites.Permission;
import com.mimeza.permissionhelper.utilites.PermissionAnalytics;
import com.mimeza.permissionhelper.utilites.PermissionPreferences;
import com.mimeza.permissionhelper.utilites.PermissionUtils;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.BusProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A class to make requesting permissions easier
 * using a {@link PermissionRequest}
 */
public class PermissionFlow implements PermissionCallback {
    /**
     * Set through the constructor or setPermissionRequest. Every path below dereferences it, so it
     * must be set before request() or any callback.
     */
    private PermissionRequest permissionRequest;
    private PageReferrer referrer;

    /**
     * Working lists reused across calls. They are cleared and refilled on each request() and each
     * system result. The same list objects are handed to onPermissionsResolved.
     */
    private final ArrayList<Permission> missingPermissions = new ArrayList<>();
    private final ArrayList<Permission> rejectedPermissions = new ArrayList<>();

    public PermissionFlow() {
    }

    /**
     * Create permission flow.
     *
     * @param permissionRequest The permission request
     */
    public PermissionFlow(PermissionRequest permissionRequest) {
        this.permissionRequest = permissionRequest;
    }

    /**
     * Sets the referrer used for analytics
     *
     * @param referrer The referrer
     */
    public void setReferrer(PageReferrer referrer) {
        this.referrer = referrer;
    }

    /**
     * Request for the missing permissions.
     *
     * Either displays the specified dialog or
     * requests directly for the permissions as
     * specified by {@link #permissionRequest}.
     */
    public Dialog request() {
        // Non-null only when the custom rationale dialog is shown.
        Dialog returnDialog = null;

        List<Permission> permissions = permissionRequest.getPermissions();
        missingPermissions.clear();
        missingPermissions.addAll(PermissionUtils.filterUngranted(permissionRequest.getActivity(), permissions));
        // Everything is already granted: report all as allowed and post the request on the bus.
        if (missingPermissions.isEmpty())
        // nothing to request return.
        {
            notifyResult();
            BusProvider.getBus().post(permissionRequest);
        } else {
            rejectedPermissions.clear();
            rejectedPermissions.addAll(PermissionUtils.filterPermanentlyDenied(permissionRequest.getActivity(), missingPermissions));
            // Every missing permission is permanently denied, so the system prompt would not
            // appear. The snackbar points to settings instead. For example, missing [LOCATION] and
            // rejected [LOCATION] gives the snackbar.
            if (rejectedPermissions.size() == missingPermissions.size()) {
                permissionRequest.showSnackbar(permissionRequest.getSnackbarMessage(), permissionRequest.getSnackbarAction());
                notifyResult();
                BusProvider.getBus().post(permissionRequest);
            } else {
                // Some permissions can still be prompted for. Either show the custom dialog, whose
                // proceed button leads to onProceed, or ask the system directly.
                if (permissionRequest.shouldShowRationale()) {
                    returnDialog = permissionRequest.showDialog(missingPermissions, this, referrer);
                } else {
                    requestSystemPermissions(permissionRequest.getActivity(), missingPermissions, permissionRequest.getRequestCode());
                }
            }
        }
        return returnDialog;

    }

    private void requestSystemPermissions(Activity activity, List<Permission> permissionsToRequest, int requestCode) {
        // Requesting an empty set is treated as a caller error.
        if (permissionsToRequest == null || permissionsToRequest.isEmpty()) {
            throw new IllegalArgumentException("permissions array null");
        }

        // Logged as the system dialog being viewed (customDialog false) just before the prompt.
        PermissionAnalytics.sendDialogViewed(permissionsToRequest, referrer, false);

        ActivityCompat.requestPermissions(activity, PermissionUtils.toStringArray(permissionsToRequest), requestCode);
    }

    /**
     * Notify result after permissions check is done.
     */
    private void notifyResult() {
        // Granted is all requested minus missing minus rejected. Missing then drops the rejected
        // ones, so the denied and denied-never-show lists do not overlap. For example, requested
        // [LOCATION, STORAGE], missing [STORAGE] and rejected [] give allowed [LOCATION] and
        // denied [STORAGE].
        List<Permission> permissionGranted = new ArrayList<>();
        //Fetch all permissions and remove denied permissions
        permissionGranted.addAll(permissionRequest.getPermissions());
        permissionGranted.removeAll(missingPermissions);
        permissionGranted.removeAll(rejectedPermissions);
        missingPermissions.removeAll(rejectedPermissions);
        permissionRequest.onPermissionsResolved(permissionGranted,
                missingPermissions, rejectedPermissions);
    }

    /**
     * Processes the result of a system permission request.
     *
     * @param activity        The activity calling the request
     * @param statuses        The requested permission names
     */
    public void onRequestPermissionsResult(Activity activity,
                                           String[] statuses) {
        // Record every name just asked for. Without this flag, "never asked" and "never ask again"
        // look the same, since both give no rationale.
        PermissionPreferences.markAllRequested(activity, statuses);

        // Grant state is re-read from the system rather than taken from the result array.
        missingPermissions.clear();
        missingPermissions.addAll(PermissionUtils.filterUngranted(activity, permissionRequest.getPermissions()));

        rejectedPermissions.clear();
        rejectedPermissions.addAll(PermissionUtils.filterPermanentlyDenied(activity, missingPermissions));

        // neverShow is true if any permission is now permanently denied. The action is "accept"
        // only when nothing is missing.
        PermissionAnalytics.sendDialogAction(permissionRequest.getPermissions(),
                referrer,
                false,
                !rejectedPermissions.isEmpty(),
                missingPermissions.isEmpty() ? "accept" : "reject");

        notifyResult();

        //If all permissions are denied permanently and we are showing snack bar
        if(rejectedPermissions.size() > 0 && rejectedPermissions.size() == permissionRequest.getPermissions().size()) {
            permissionRequest.showSnackbar(permissionRequest.getSnackbarMessage(), permissionRequest.getSnackbarAction());
        }
    }

    /**
     * Called when the proceed button is clicked from the dialog.
     */
    @Override
    public void onProceed() {
        // Reached from the custom dialog. If every missing permission is permanently denied, the
        // system prompt cannot help, so the snackbar is shown instead.
        if(missingPermissions.size()==rejectedPermissions.size()){
            permissionRequest.showSnackbar(permissionRequest.getSnackbarMessage(), permissionRequest.getSnackbarAction());
        }else{
            requestSystemPermissions(permissionRequest.getActivity(), missingPermissions, permissionRequest.getRequestCode());
        }
    }

     /**
      * Lets a flow built with the no-argument constructor receive its request later.
      */
     public void setPermissionRequest(PermissionRequest permissionRequest) {
        this.permissionRequest = permissionRequest;
    }
}
