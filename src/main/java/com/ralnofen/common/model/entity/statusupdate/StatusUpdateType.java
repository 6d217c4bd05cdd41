/*
 * Enum of status update kinds; its only constant names a push registration update.
 */
package com.ralnofen.common.model.entity.statusupdate;

/**
 * The kinds of status updates sent to the server.
 */
public enum StatusUpdateType {
    GCM_REGISTRATION
}
