/*
 * Two plain constants with no fields or behaviour of their own.
 */
package com.ralnofen.analytics.entity;

/**
 * How a video playback was started.
 *
 */
public enum MimezaVideoPlayBackMode {
    CLICKTOPLAY,
    SCROLLTOPLAY
}
