/*
 * Has a single constant, so name() and valueOf only ever deal with ENDRECODRING.
 */
package com.zalvefen.model.entity;

/**
 * States of the camera screen reported with its analytics events.
 */
public enum CameraState {
    ENDRECODRING;
}
