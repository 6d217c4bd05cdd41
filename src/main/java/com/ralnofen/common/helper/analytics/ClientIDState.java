/*
 * Three-valued marker for whether the client id is new, existing, or unknown.
 */
package com.ralnofen.common.helper.analytics;

/**
 * Whether the client id belongs to a new install or an existing one; NA when not known.
 */
public enum ClientIDState {
    NA,
    NEW,
    EXISTING
}
