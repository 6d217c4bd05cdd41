/*
 * Each constant carries the lowercase string that getType returns for events. Use getType rather
 * than name(), because the two differ.
 */
package com.ralnofen.dhutil.analytics;

/**
 * Dialog types reported with the dialog box events: the permission asked for, shown either in the
 * app's own dialog (MIMEZA) or in the system prompt (ANDROID).
 */
public enum DialogBoxType {
    MPERMISSION_MIMEZA_LOCATION("mpermission_mimeza_location"),
    MPERMISSION_ANDROID_LOCATION("mpermission_android_location"),
    MPERMISSION_MIMEZA_STORAGE_IMAGE("mpermission_mimeza_storage_image"),
    MPERMISSION_ANDROID_STORAGE_IMAGE("mpermission_android_storage_image");

    /**
     * Renaming a constant does not change the reported value; only this string does.
     */
    private final String type;

    DialogBoxType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
