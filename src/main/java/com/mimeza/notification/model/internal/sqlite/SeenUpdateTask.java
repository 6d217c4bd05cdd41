/*
 * Runnable queued by NotificationStore.markSeen that, on the background thread running it, marks
 * one row seen and sets its not_state to 0, writing through the store's shared database handle
 * under the store's write lock.
 */
package com.mimeza.notification.model.internal.sqlite;

import android.content.ContentValues;

final class SeenUpdateTask implements Runnable {

    private final NotificationStore store;
    private final String notificationId;

    private SeenUpdateTask(NotificationStore store, String notificationId) {
        this.store = store;
        this.notificationId = notificationId;
    }

    public static Runnable create(NotificationStore store, String notificationId) {
        return new SeenUpdateTask(store, notificationId);
    }

    @Override
    public void run() {
        store.ensureOpen();
        ContentValues values = new ContentValues();
        // With state 0, the row is no longer touched by clear, which only updates state-1 rows.
        values.put("not_state", 0);
        values.put("not_seen", true);
        String whereClause = "not_id=?";
        String[] whereArgs = {String.valueOf(notificationId)};
        try {
            store.lock.writeLock().lock();
            store.database.update(NotificationDbHelper.TABLE_NAME, values, whereClause, whereArgs);
        } finally {
            store.lock.writeLock().unlock();
        }
    }
}
