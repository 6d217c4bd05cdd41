/*
 * A single constant naming the client, with no fields or behaviour.
 */
package com.ralnofen.analytics.entity;

/**
 * The client a video event is reported for.
 *
 */
public enum ClientType {
    RALNOFEN
}
