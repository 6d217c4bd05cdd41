/*
 * Single constant; renaming it changes the value analytics receives.
 */
package com.ralnofen.dhutil.analytics;

/**
 * Buttons reported with the explore button click event; reported by their constant name.
 */
public enum ExploreButtonType {
    SENDOTP
}
