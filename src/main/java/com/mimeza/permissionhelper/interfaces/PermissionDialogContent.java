/*
 * Supplies the strings a permission prompt needs: the dialog title and description, the allow and
 * later buttons, the settings snackbar's message and action, and, for each permission, an optional
 * display row. The interface holds no defaults, so an implementation must provide every text.
 */
package com.mimeza.permissionhelper.interfaces;

import com.mimeza.permissionhelper.entity.PermissionDisplayInfo;
import com.mimeza.permissionhelper.utilites.Permission;

/**
 * Texts of the permission dialog and of the settings snackbar, plus the row shown for each
 * permission in the dialog list.
 */
public interface PermissionDialogContent {
    String getTitle();

    String getDescription();

    /**
     * Snackbar message shown when every missing permission is permanently denied.
     */
    String getSettingsMessage();

    /**
     * Snackbar action label; the action opens the app settings.
     */
    String getSettingsAction();

    String getAllowButtonText();

    String getLaterButtonText();

    /**
     * @return the row for this permission, or null to keep the row layout's defaults
     */
    PermissionDisplayInfo getPermissionDisplayInfo(Permission permission);
}
