/*
 * Records in a private shared preferences file which permission names have been requested from the
 * system, using one boolean key per name. The flow marks names after a system prompt result, and
 * the permanent-denial check reads them back. A permission counts as permanently denied only once
 * it is marked here and the rationale check returns false.
 */
package com.mimeza.permissionhelper.utilites;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Permission preferences preferences helper
 */
public class PermissionPreferences {

    private PermissionPreferences() {

    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("permission_details", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    public static boolean isRequested(final Context context, final String permissionType) {
        return getPreferences(context).getBoolean(permissionType, false);
    }

    static boolean hasBeenRequested(final Context context, final String permissionType) {
        return isRequested(context, permissionType);
    }

    private static void markAsRequested(final Context context, final String permissionType) {
        saveRequestedFlag(context, permissionType);
    }

    private static void saveRequestedFlag(final Context context, final String permissionType) {
        // commit writes synchronously on the calling thread, and each name opens its own editor,
        // so marking n names performs n separate writes.
        getEditor(context).putBoolean(permissionType, true).commit();
    }

    /**
     * A null array is ignored, and a duplicate name just rewrites the same true flag.
     */
    public static void markAllRequested(final Context context, final String[] permissionType) {
        if (permissionType != null) {
            for (final String permission : permissionType) {
                markAsRequested(context, permission);
            }
        }
    }
}
