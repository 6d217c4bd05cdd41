/*
 * How the app was installed, stored by constant name. Renaming a constant makes old stored values
 * no longer match.
 */
package com.ralnofen.common.model.entity;

/**
 * How the app came onto the device. Stored by name in the preferences.
 */
public enum AppInstallType {
    NA,
    NEW,
    REINSTALL,
    UPGRADE,
    UPGRADE_MIMEZA_TO_MIMEZA
}
