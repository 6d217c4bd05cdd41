/*
 * Supplies the localized texts for the permission dialog. The constructor reads every string from
 * app resources through AndroidUtils.getString, and the PermissionDialogContent getters hand them
 * to the dialog. Setters let a caller replace any single text after construction.
 * getPermissionDisplayInfo supplies the text and icon for each permission and covers fine location
 * and external storage.
 */
package com.zalvefen.helpers.permission;

import com.mimeza.permissionhelper.utilites.Permission;
import com.mimeza.permissionhelper.entity.PermissionDisplayInfo;
import com.mimeza.permissionhelper.interfaces.PermissionDialogContent;
import com.zalvefen.R;
import com.ralnofen.common.helper.common.AndroidUtils;

/**
 * This class provides message strings to be shown in permission dialog.
 *
 * @see PermissionDisplayInfo
 */
public class PermissionStrings implements PermissionDialogContent {
    /**
     * Dialog-wide texts returned by getTitle, getDescription, getSettingsMessage and
     * getSettingsAction.
     */
    private String title;
    private String description;
    private String settings;
    private String actionSettings;

    /**
     * Per-permission labels and rationales read by getPermissionDisplayInfo, followed by the two
     * button labels.
     */
    private String locationAccess;
    private String storageAccess;
    private String locationRationale;
    private String storageRationale;
    private String allowButton;
    private String laterButton;

    /**
     * Fills every field here, so each getter returns a resource string unless a setter has
     * replaced it.
     */
    public PermissionStrings() {
        locationAccess = AndroidUtils.getString(R.string.permission_location_access);
        storageAccess = AndroidUtils.getString(R.string.permission_storage_access);

        locationRationale = AndroidUtils.getString(R.string.permission_location_rationale);
        storageRationale = AndroidUtils.getString(R.string.permission_storage_rationale);

        title = AndroidUtils.getString(R.string.permission_title);
        description = AndroidUtils.getString(R.string.permission_desc);
        settings = AndroidUtils.getString(R.string.permission_settings);
        actionSettings = AndroidUtils.getString(R.string.action_settings);
        allowButton = AndroidUtils.getString(R.string.permission_btn_allow);
        laterButton = AndroidUtils.getString(R.string.permission_btn_later);
    }

    @Override
    public PermissionDisplayInfo getPermissionDisplayInfo(Permission permission) {
        // Any other permission falls through the switch and yields null, so callers must handle a
        // null result. A null permission throws NullPointerException from the enum switch.
        PermissionDisplayInfo info = null;
        switch (permission) {
            case ACCESS_FINE_LOCATION:
                // Location pairs its label and rationale with the location drawable; the storage
                // case does the same with its own strings and drawable.
                info = new PermissionDisplayInfo(locationAccess, locationRationale,
                        R.drawable.location);
                break;

            case WRITE_EXTERNAL_STORAGE:
                info = new PermissionDisplayInfo(storageAccess, storageRationale,
                        R.drawable.storage);
                break;
        }

        return info;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getSettingsMessage() {
        return settings;
    }

    @Override
    public String getSettingsAction() {
        return actionSettings;
    }
    @Override
    public String getAllowButtonText() {
        return allowButton;
    }

    @Override
    public String getLaterButtonText() {
        return laterButton;
    }

    /**
     * Each setter replaces one stored text, and the matching getter returns the new value from
     * then on.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    public void setActionSettings(String actionSettings) {
        this.actionSettings = actionSettings;
    }

    public void setLocationAccess(String locationAccess) {
        this.locationAccess = locationAccess;
    }

    public void setStorageAccess(String storageAccess) {
        this.storageAccess = storageAccess;
    }

    public void setLocationRationale(String locationRationale) {
        this.locationRationale = locationRationale;
    }

    public void setStorageRationale(String storageRationale) {
        this.storageRationale = storageRationale;
    }

    public void setAllowButton(String allowButton) {
        this.allowButton = allowButton;
    }

    public void setLaterButton(String laterButton) {
        this.laterButton = laterButton;
    }
}
