/*
 * Two ways to draw an app bar icon: the icon alone, or the icon with text.
 */
package com.ralnofen.dhutil.model.entity.asset;

/**
 * How an app bar icon is drawn. Gson matches the server value by constant name; an unknown value
 * reads as null.
 */
public enum AppBarIconType {
    ICON,
    ICON_WITH_TEXT
}
