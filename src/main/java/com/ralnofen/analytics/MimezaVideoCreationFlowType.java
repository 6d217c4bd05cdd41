/*
 * Three plain constants with no fields or behaviour of their own.
 */
package com.ralnofen.analytics;

/**
 * The flow a user picks to create a video.
 *
 */
public enum MimezaVideoCreationFlowType {
    LIBRARY,
    RECORD,
    MUSIC
}
