/*
 * Two animation kinds for an app bar icon: none, or a GIF.
 */
package com.ralnofen.dhutil.model.entity.asset;

/**
 * Animation of an app bar icon. Gson matches the server value by constant name; an unknown value
 * reads as null.
 */
public enum AnimationType {
    NONE,
    GIF
}
