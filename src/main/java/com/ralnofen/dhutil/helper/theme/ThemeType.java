/*
 * Lists the two themes, each with a fixed lowercase name that is the value stored for it.
 */
package com.ralnofen.dhutil.helper.theme;

/**
 * Themes the app can apply. The name is the value stored as the applied theme.
 */
public enum ThemeType {
    DAY("day"),
    NIGHT("night");

    private final String name;

    ThemeType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
