/*
 * Event object carrying the unseen notification count after the stored notifications change.
 */
package com.ralnofen.common.model.entity;

/**
 * Bus event posted when the stored notifications change.
 */
public class NotificationUpdate {

    /**
     * Number of unseen notifications after the change.
     */
    private final int unseenCount;

    public NotificationUpdate(int unseenCount) {
        this.unseenCount = unseenCount;
    }
}
