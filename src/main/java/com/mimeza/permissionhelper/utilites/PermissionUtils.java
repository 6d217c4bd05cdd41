package com.mimeza.permissionhelper.utilites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {


    /**
     * Converts a list of permission to array of
     * permission names
     * @param permissions The permissions to convert
     * @return The converted array
     */
    public static String[] toStringArray(List<Permission> permissions) {
        // Keeps list order, so the names line up with the order of the system's result arrays.
        String[] out = new String[permissions.size()];
        for (int i = 0; i < permissions.size(); i++) {
            out[i] = permissions.get(i).getPermissionName();
        }
        return out;
    }

    /**
     * @return true if the permission is granted else false
     */
    public static boolean isPermissionGranted(final Context context, String permission) {
        // ContextCompat makes the check work on all API levels. Below API 23, install-time
        // permissions report as granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @param permissions List of permissions to filter
     * @return List of permissions not yet granted
     */
    public static ArrayList<Permission> filterUngranted(final Context context, final List<Permission> permissions) {
        // Null input gives an empty list, never null. Order follows the input.
        final ArrayList<Permission> remaining = new ArrayList<>(0);
        if (permissions != null) {
            for (final Permission permission : permissions) {
                if (!isPermissionGranted(context, permission.getPermissionName())) {
                    remaining.add(permission);
                }
            }
        }
        return remaining;
    }

    /**
     * @return true if the permission was rejected
     * by the user and not to be shown again.
     */
    public static boolean isPermanentlyDenied(final Activity activity,
                                              Permission permission) {
        return isPermissionPermanentlyDenied(activity,
                permission.getPermissionName());
    }

    /**
     * @param permission the permission
     * @return true if the permission is permanently denied
     */
    public static boolean isPermissionPermanentlyDenied(final Activity activity,
                                                        final String permission) {
        // If you have already asked the user's permission once and the user has
        // rejected your request, and the user has also selected never show again,
        // then you should explain to the user that they need to allow access manually
        // in their settings.
        boolean neverAsk = PermissionPreferences.hasBeenRequested(activity.getApplication(), permission) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);

        // Both conditions are needed because rationale is also false before the first request. The
        // stored flag separates "never asked" from "never ask again". For example, on first launch
        // nothing is marked requested, so this is false.
        return neverAsk;
    }

    /**
     * @param permissions List of permissions to filter
     * @return List of permissions permanently denied
     */
    public static ArrayList<Permission> filterPermanentlyDenied(final Activity activity,
                                                                final List<Permission> permissions) {
        // Null input gives an empty list. Order follows the input.
        final ArrayList<Permission> remaining = new ArrayList<>(0);
        if (permissions != null) {
            for (final Permission permission : permissions) {
                if (isPermanentlyDenied(activity, permission)) {
                    remaining.add(permission);
                }
            }
        }
        return remaining;
    }

    /**
     * Show snack bar to go to settings as some of the permissions are denied
     * and user selected Don't show again for those permissions
     * @param activity Activity
     * @param message snack bar message
     * @param action snack bat action
     */
    public static void showSnackbarWithAction(final Activity activity,
                                              String message,
                                              String action) {
        final Snackbar snackbar;
        // Anchored to the activity's content view. The action opens app settings, where
        // permanently denied permissions can still be granted.
        snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).setAction(action, SnackbarActionListener.create(activity));
        TextView snackbarMassage = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        // Both support-library view lookups are null-checked. The text is reset and allowed up to
        // 10 lines so long messages are not cut short.
        if (snackbarMassage != null) {
            // Padding values are raw pixels, not dp.
            snackbarMassage.setPadding(0, 10, 0, 10);
            snackbarMassage.setText(message);

            snackbarMassage.setMaxLines(10);

        }
        TextView snackbarBtn = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_action);
        if (snackbarBtn != null) {
            snackbarBtn.setPadding(0, 10, 0, 10);
            snackbarBtn.setText(action);
        }
        snackbar.show();
    }

    /**
     * Opens the app settings
     */
    public static void openAppSettings(Activity activity) {
        // A null activity is ignored.
        if (null != activity) {
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            // The package URI opens this app's own details page. The three flags keep that screen
            // out of the app's back stack and recents.
            i.setData(Uri.parse("package:" + activity.getPackageName()));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            activity.startActivity(i);
        }
    }
}
