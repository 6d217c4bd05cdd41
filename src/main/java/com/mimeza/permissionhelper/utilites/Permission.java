/*
 * Permissions the helper supports, each mapped to its Android manifest permission string. INVALID
 * has no Android counterpart and makes the analytics labelling throw.
 */
package com.mimeza.permissionhelper.utilites;

public enum Permission {
    ACCESS_FINE_LOCATION("android.permission.ACCESS_FINE_LOCATION"),
    WRITE_EXTERNAL_STORAGE("android.permission.WRITE_EXTERNAL_STORAGE"),
    INVALID("INVALID");

    private String permission;

    private Permission(String permission) {
        this.permission = permission;
    }

    public String getPermissionName() {
        return permission;
    }
}
