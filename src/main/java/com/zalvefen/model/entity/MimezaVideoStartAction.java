/*
 * Enumerates how video playback started: resume, scroll, click, notification or unknown.
 */
package com.zalvefen.model.entity;

public enum MimezaVideoStartAction {
    UNKNOWN,
    RESUME,
    SCROLL,
    CLICK,
    NOTIFICATION
}
