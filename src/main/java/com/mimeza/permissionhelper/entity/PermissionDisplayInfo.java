/*
 * Read-only holder for the title, description and icon resource that PermissionListAdapter shows
 * in one permission row of the dialog.
 */
package com.mimeza.permissionhelper.entity;

public class PermissionDisplayInfo {
    private String title;
    private String description;
    private int iconResId;

    public PermissionDisplayInfo(String title, String description, int iconResId) {
        this.title = title;
        this.description = description;
        this.iconResId = iconResId;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }
}
