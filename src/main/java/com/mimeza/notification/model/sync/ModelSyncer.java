/*
 * Runs three deletions on the shared NotificationStore in a fixed order: expired rows first, then
 * stale rows never displayed, then stale displayed rows. Every call to sync repeats all three, and
 * the instance keeps no state between calls.
 */
package com.mimeza.notification.model.sync;

import com.mimeza.notification.model.callback.NavigationListener;
import com.mimeza.notification.model.internal.sqlite.NotificationStore;

/**
 * Brings the stored notifications in line when the notification framework is closed: rows that
 * expired or went stale meanwhile are dropped.
 */
public class ModelSyncer {

    private ModelSyncer() {
    }

    /**
     * The store is shared, so the syncer is the same whichever listener closes.
     */
    public static ModelSyncer of(NavigationListener listener) {
        return new ModelSyncer();
    }

    public void sync() {
        NotificationStore store = NotificationStore.getInstance();
        store.deleteExpired();
        store.deleteStaleUndisplayed();
        store.deleteStaleDisplayed();
    }
}
