/*
 * Builds and shows a permission dialog for external storage and fine location, and wires a
 * PermissionFlow to an event-bus subscriber that passes the permission result back to the flow.
 * showPermissionDialog saves the dialog count and creates the request. It registers the request on
 * the bus before starting the flow and returns the Dialog from PermissionFlow.request.
 */
package com.zalvefen.helpers.permission;

import android.app.Activity;
import android.app.Dialog;

import com.mimeza.permissionhelper.PermissionFlow;
import com.mimeza.permissionhelper.PermissionRequest;
import com.mimeza.permissionhelper.interfaces.PermissionDialogContent;
import com.mimeza.permissionhelper.utilites.Permission;
import com.squareup.otto.Subscribe;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.model.entity.PermissionResult;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;

import java.util.Arrays;
import java.util.List;

public class PermissionDialogHelper {

    public static Dialog showPermissionDialog(Activity activity, PageReferrer pageReferrer, int dialogCount,
                                              PermissionDialogContent permissionContent) {
        // Saved first, before the request is built, whatever the flow later does.
        PreferenceStore.putValue(AppStatePreference.LAST_PERMISSION_DIALOG_COUNT, dialogCount);
        PermissionRequest request;
        PermissionFlow permissionFlow = new PermissionFlow();
        permissionFlow.setReferrer(pageReferrer);

        // Uses request code 101; the anonymous subclass fixes the two-permission list and always
        // asks for a rationale.
        request = new PermissionRequest(101, activity, permissionContent) {

            @Override
            public List<Permission> getPermissions() {
                return Arrays.asList(Permission.WRITE_EXTERNAL_STORAGE,
                        Permission.ACCESS_FINE_LOCATION);
            }

            @Override
            public void onPermissionsResolved(List<Permission> granted, List<Permission> rationale,
                                              List<Permission> denied) {

            }

            @Override
            public boolean shouldShowRationale() {
                return true;
            }

            @Override
            public void showSnackbar(String rational, String action) {

            }

            @Subscribe
            public void onPermissionResult(PermissionResult result) {
                // Passes the first PermissionResult to the flow, then unregisters, so results
                // posted later are not handled by this request.
                permissionFlow.onRequestPermissionsResult(result.activity, result.permissions);
                BusProvider.getBus().unregister(this);
            }
        };
        // Registered before the flow starts, so the subscriber is on the bus before any result can
        // be posted.
        BusProvider.getBus().register(request);
        permissionFlow.setPermissionRequest(request);
        return permissionFlow.request();
    }

}
