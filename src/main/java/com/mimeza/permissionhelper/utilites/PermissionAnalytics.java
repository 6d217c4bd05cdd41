package com.mimeza.permissionhelper.utilites;

import com.ralnofen.analytics.client.AnalyticsClient;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.dhutil.analytics.MimezaAnalyticsDialogEvent;
import com.ralnofen.dhutil.analytics.MimezaAnalyticsDialogEventParam;
import com.ralnofen.dhutil.analytics.DialogBoxType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Analytics class for permission helper
 */
public class PermissionAnalytics {
    /**
     * send analytics for action on dialog
     * @param permissions permissions
     * @param referrer referrer
     * @param customDialog is custom dialog
     * @param neverShow neverShow is true or false
     * @param action action
     */
    public static void sendDialogAction(List<Permission> permissions, PageReferrer referrer, boolean customDialog, boolean neverShow, String action) {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        String type = getPermissionTypeLabel(permissions, customDialog);
        params.put(MimezaAnalyticsDialogEventParam.TYPE, type);
        // NEVERSHOW is only sent for the system dialog, that is when customDialog is false.
        if (!customDialog) {
            params.put(MimezaAnalyticsDialogEventParam.NEVERSHOW, neverShow);
        }
        params.put(MimezaAnalyticsDialogEventParam.ACTION, action);
        AnalyticsClient.logWithReferrer(MimezaAnalyticsDialogEvent.DIALOGBOX_ACTION,
                MimezaAnalyticsEventSection.MIMEZA_APP, params, referrer);
    }

    /**
     * send analytics when triggered dialog is viewed
     * @param permissions permissions
     * @param referrer referrer
     * @param customDialog is custom dialog
     */
    public static void sendDialogViewed(List<Permission> permissions, PageReferrer referrer, boolean customDialog) {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        String type = getPermissionTypeLabel(permissions, customDialog);
        params.put(MimezaAnalyticsDialogEventParam.TYPE, type);
        AnalyticsClient.logWithReferrer(MimezaAnalyticsDialogEvent.DIALOGBOX_VIEWED,
                MimezaAnalyticsEventSection.MIMEZA_APP, params, referrer);
    }

    /**
     * @param permissions permissions to label
     * @param customDialog pass true for the custom dialog, false for the system dialog
     * @return label of the type of permission
     */
    private static String getPermissionTypeLabel(List<Permission> permissions, boolean customDialog) {
        // Builds a comma-separated label with one entry per permission, in list order. For
        // example, [ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE] on the system dialog gives the
        // android location type, a comma, then the android storage image type.
        StringBuilder type = new StringBuilder();
        String permissionType;
        for (Permission permission : permissions) {
            switch (permission) {
                case ACCESS_FINE_LOCATION:
                    if (customDialog) {
                        permissionType = DialogBoxType.MPERMISSION_MIMEZA_LOCATION.getType();
                    } else {
                        permissionType = DialogBoxType.MPERMISSION_ANDROID_LOCATION.getType();
                    }
                    break;
                case WRITE_EXTERNAL_STORAGE:
                    if (customDialog) {
                        permissionType = DialogBoxType.MPERMISSION_MIMEZA_STORAGE_IMAGE.getType();
                    } else {
                        permissionType = DialogBoxType.MPERMISSION_ANDROID_STORAGE_IMAGE.getType();
                    }
                    break;
                // Any other constant, including INVALID, throws. A new enum constant needs a case
                // here before it can be requested.
                default:
                    throw new IllegalArgumentException("Unknown permission added " + permission.getPermissionName());
            }
            // A null type is skipped, and no separator is added for it.
            if (permissionType != null) {
                if (type.length() == 0) {
                    type.append(permissionType);
                } else {
                    type.append(",").append(permissionType);
                }
            }
        }
        return type.toString();
    }
}
