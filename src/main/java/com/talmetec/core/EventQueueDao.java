/*
 * Keeps analytics events in a small in-memory buffer and in a SQLite table that acts as a durable
 * send queue. enqueue buffers events and, once three are held, hands them to a background thread
 * that inserts them as base64 JSON rows with status EventsDbHelper.VERSION_2. claimBatch then tags
 * the oldest such rows with a fresh batch id and status VERSION_1 and returns them, and the caller
 * settles that batch with deleteBatch or returns its rows with rollbackBatch. Every database
 * operation takes the shared ReentrantLock, opens the database, and closes it before unlocking, so
 * database work runs one operation at a time.
 */
package com.talmetec.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.ralnofen.sdk.network.NetworkSdk;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

class EventQueueDao {

    private EventsDbHelper dbHelper;
    private String insertSql;
    /**
     * The {MAX_SIZE} token in claimBatchSql and purgeOldestSql is replaced by plain text
     * substitution before compiling; it is not bound as a parameter.
     */
    private String claimBatchSql, deleteBatchSql, rollbackBatchSql, purgeOldestSql, countSql, countPendingSql, resetInProcessSql;
    /**
     * Guards the shared database field and the helper's open/close cycle. Each operation holds it
     * from open until after close, so one thread's close cannot land in the middle of another
     * thread's work.
     */
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * The capacity is 4, but enqueue drains the queue once it reaches 3, and every access
     * synchronizes on the queue itself. Between calls it therefore holds at most two events, and
     * the next offer always has room.
     */
    private final LinkedBlockingQueue<EventRecord> memoryQueue = new LinkedBlockingQueue(4);
    private SQLiteDatabase database;

    /**
     * Column order matters: readEvent reads index 0 as the row id and index 1 as the stored blob.
     */
    private static final String[] projection = new String[]{
            "_id", "event_batch_blob"
    };

    private EventQueueDao() {
        dbHelper = new EventsDbHelper(AnalyticsAgent.getAppContext());
        insertSql = "INSERT INTO events_queue " + "(event_batch_blob, status, insert_tmstmp, update_tmstmp) values (?, " + EventsDbHelper.VERSION_2 + ", ?, ?)";
        // Tags up to {MAX_SIZE} VERSION_2 rows, oldest update_tmstmp first, with status VERSION_1,
        // the current time and one batch id, so a later delete or rollback can address them by
        // that id.
        claimBatchSql = "UPDATE events_queue SET status = " + EventsDbHelper.VERSION_1 + ", update_tmstmp = ?, batch_uuid = ? " + "where _id IN (" + "select _id from events_queue where status = " + EventsDbHelper.VERSION_2 + " order by update_tmstmp asc limit {MAX_SIZE}" + ") ";
        deleteBatchSql = "DELETE from events_queue where batch_uuid = ?";
        // Returns a claimed batch to VERSION_2 and clears its id. Refreshing update_tmstmp places
        // those rows behind older unclaimed rows in the next claim order.
        rollbackBatchSql = "UPDATE events_queue SET status = " + EventsDbHelper.VERSION_2 + ", update_tmstmp = ?, batch_uuid = null" + " where batch_uuid = "
                + "? ";
        // Selects rows by insert time whatever their status, so claimed rows can be deleted too.
        purgeOldestSql = "DELETE from events_queue where _id in (" + "select _id from events_queue " + "order by insert_tmstmp asc limit {MAX_SIZE}" + ")";
        countSql = "SELECT COUNT(_id) FROM events_queue";
        countPendingSql = "SELECT COUNT(_id) FROM events_queue where status = " + EventsDbHelper.VERSION_2;
        resetInProcessSql = "UPDATE events_queue SET status" + " = " + EventsDbHelper.VERSION_2 + ", update_tmstmp = ?, batch_uuid = null where status = " + EventsDbHelper.VERSION_1;
    }

    private static volatile EventQueueDao instance = null;

    /**
     * Double-checked locking on the volatile field creates one shared instance. The constructor
     * reads AnalyticsAgent.getAppContext(), so that context must be available on the first call.
     */
    public static EventQueueDao getInstance() {
        if (instance == null) {
            synchronized (EventQueueDao.class) {
                if (instance == null) {
                    instance = new EventQueueDao();
                }
            }
        }
        return instance;
    }

    private void openDatabase() {
        database = dbHelper.getWritableDatabase();
    }

    // The lock is released again when the database can't be opened.
    private void lockAndOpen() {
        lock.lock();
        try {
            openDatabase();
        } catch (RuntimeException e) {
            lock.unlock();
            throw e;
        }
    }

    private void closeDatabase() {
        dbHelper.close();
    }

    /**
     * Returns the claimed batch, or null when nothing was claimed, the update failed, or no row
     * could be read back.
     */
    RecordBatch claimBatch(int batchSize) {
        lockAndOpen();
        // A non-positive size is raised to 1; for example, 0 claims at most one row.
        if (batchSize <= 0) batchSize = 1;
        String sql = claimBatchSql.replace("{MAX_SIZE}", "" + batchSize);
        RecordBatch batch = new RecordBatch();
        int status = 0;
        // Ending the transaction without setTransactionSuccessful rolls the update back, so a
        // failure leaves no row claimed.
        database.beginTransaction();
        final SQLiteStatement stmt = database.compileStatement(sql);
        try {
            // update_tmstmp is stored in seconds, like every timestamp this class writes.
            stmt.bindLong(1, JsonUtil.utcMillis() / 1000);
            stmt.bindString(2, batch.getBatchId());
            status = stmt.executeUpdateDelete();
            stmt.close();
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            status = 0; // fail safe
        } finally {
            database.endTransaction();
        }
        // status is the number of rows updated. Zero skips the read-back and just closes the
        // database and unlocks.
        if (status != 0) {
            try {
                // Reads back exactly the rows tagged in the transaction above, matched by the new
                // batch id.
                Cursor cursor = database.query("events_queue", projection, "batch_uuid = '" + batch.getBatchId() + "'", null, null, null, null);
                try {
                    while (cursor.moveToNext()) {
                        BatchEntry event = readEvent(cursor);
                        batch.addRecord(event);
                    }
                } catch (Exception ignore) {
                    /* ignore */
                } finally {
                    cursor.close();
                }
                // An empty read falls through to return null after the finally block closes the
                // database and unlocks.
                if (!batch.getRecords().isEmpty()) return batch;
            } catch (Exception e) { /* ignore */
            } finally {
                closeDatabase();
                lock.unlock();
            }
        } else {
            closeDatabase();
            lock.unlock();
        }

        return null;
    }

    /**
     * Returns the row id with the blob decoded as UTF-8 text; that text is still the stored base64
     * string, not JSON. Returns null if UTF-8 decoding throws.
     */
    private BatchEntry readEvent(Cursor cursor) {
        int id = cursor.getInt(0);
        BatchEntry record = null;
        byte[] data = cursor.getBlob(1);
        String json;
        try {
            json = new String(data, "utf-8");
            record = new BatchEntry(Integer.valueOf(id), json);
        } catch (UnsupportedEncodingException e) { //ignore
        }
        return record;
    }

    /**
     * Example: with two events buffered, a third offer brings the size to 3, so all three are
     * drained and written by a background thread. That write starts outside the synchronized
     * block.
     */
    void enqueue(EventRecord event) {
        List<EventRecord> buff = null;
        synchronized (memoryQueue) {
            boolean queued = memoryQueue.offer(event);
            if (NetworkSdk.isDebug()) Log.d("AnalyticsAgent", "Queued to memory - " + queued);
            if (memoryQueue.size() >= 3) {
                if (NetworkSdk.isDebug()) Log.d("AnalyticsAgent", "memory queue is >= " + 3);
                buff = new ArrayList<>();
                int drained = memoryQueue.drainTo(buff);
                if (NetworkSdk.isDebug())
                    Log.d("AnalyticsAgent", "Drained events " + drained + " from memory queue to sink [ Sink-Size = " + buff.size() + "]");
            }
        }
        if (buff != null && !buff.isEmpty()) writeBatchAsync(buff);
    }

    /**
     * Returns at once. A new thread inserts all records in one transaction, so an exception on any
     * record rolls back the whole set and is only logged in debug.
     */
    void writeBatchAsync(Collection<EventRecord> records) {
        if (records == null || records.isEmpty()) return;
        Thread t = new Thread(new Runnable() {
            public void run() {
                boolean locked = false;
                int retryCount = 0;
                int maxRetries = 5;
                lock.lock();
                // The lock is taken first and held while retrying. retryCount++ < 5 allows five
                // open attempts, 300 ms apart, before the thread unlocks and gives up.
                while (!locked && retryCount++ < maxRetries) {
                    try {
                        openDatabase();
                        locked = true;
                    } catch (Throwable ex) {
                        try {
                            Thread.sleep(300);
                        } catch (Throwable th) {
                        }
                    }
                }
                if (!locked) {
                    lock.unlock();
                    return;
                }
                database.beginTransaction();
                final SQLiteStatement statement = database.compileStatement(insertSql);
                try {
                    Long now = JsonUtil.utcMillis() / 1000;
                    for (EventRecord record : records) {
                        // Each event's JSON is stored as base64 text bytes, the form that
                        // readEvent and updateClientIdRetroactively expect.
                        final String base64Data = JsonUtil.base64Encode(record.toJson());
                        statement.bindBlob(1, base64Data.getBytes());
                        statement.bindLong(2, now);
                        statement.bindLong(3, now);
                        statement.executeInsert();
                        statement.clearBindings();
                    }
                    statement.close();
                    database.setTransactionSuccessful();
                } catch (Exception ex) {
                    if (NetworkSdk.isDebug())
                        Log.d("AnalyticsAgent", "sqlitedao - Exception while flushing buffer to DB asynchronously ", ex);
                } finally {
                    // endTransaction is wrapped so that a failure there still lets the database
                    // close and the lock release.
                    try {
                        database.endTransaction();
                    } catch (Throwable ex) {
                    }
                    closeDatabase();
                    lock.unlock();
                }
            }
        });
        t.setPriority(Thread.NORM_PRIORITY);
        t.start();
    }

    /**
     * Drains whatever is buffered, fewer than three events or none, and writes it in the
     * background. An empty list makes writeBatchAsync return at once.
     */
    void flushMemoryQueue() {
        List<EventRecord> buff = new ArrayList<>();
        synchronized (memoryQueue) {
            memoryQueue.drainTo(buff);
        }
        writeBatchAsync(buff);
    }

    /**
     * Works like flushMemoryQueue but writes on the calling thread, blocking until the insert
     * transaction ends. With an empty buffer it returns without touching the database.
     */
    void flushMemoryQueueSync() {
        List<EventRecord> buff = new ArrayList<>();
        synchronized (memoryQueue) {
            memoryQueue.drainTo(buff);
        }
        if (buff == null || buff.isEmpty()) return;
        lockAndOpen();
        database.beginTransaction();
        final SQLiteStatement statement = database.compileStatement(insertSql);
        try {
            Long now = JsonUtil.utcMillis() / 1000;
            for (EventRecord record : buff) {
                final String base64Data = JsonUtil.base64Encode(record.toJson());
                statement.bindBlob(1, base64Data.getBytes());
                statement.bindLong(2, now);
                statement.bindLong(3, now);
                statement.executeInsert();
                statement.clearBindings();
            }
            statement.close();
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            if (NetworkSdk.isDebug())
                Log.d("AnalyticsAgent", "sqlitedao - Exception while flushing buffer to DB synchronously ", ex);
        } finally {
            database.endTransaction();
            closeDatabase();
            lock.unlock();
        }
    }

    /**
     * Removes the rows of a claimed batch. Returns the deleted count, which is 0 if the id matches
     * nothing or the delete fails.
     */
    int deleteBatch(String batchId) {
        lockAndOpen();
        int rows = 0;
        database.beginTransaction();
        final SQLiteStatement stmt = database.compileStatement(deleteBatchSql);
        try {
            stmt.bindString(1, batchId);
            rows = stmt.executeUpdateDelete();
            stmt.close();
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            if (NetworkSdk.isDebug())
                Log.d("AnalyticsAgent", "sqlitedao - Exception while commit of batch " + batchId, ex);
        } finally {
            database.endTransaction();
            closeDatabase();
            lock.unlock();
        }
        return rows;
    }

    /**
     * Returns the number of rows released; it is 0 on failure, and then the rows stay claimed.
     */
    int rollbackBatch(String batchId) {
        lockAndOpen();
        database.beginTransaction();
        int rows = 0;
        final SQLiteStatement stmt = database.compileStatement(rollbackBatchSql);
        try {
            stmt.bindLong(1, JsonUtil.utcMillis() / 1000);
            stmt.bindString(2, batchId);
            rows = stmt.executeUpdateDelete();
            stmt.close();
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            if (NetworkSdk.isDebug())
                Log.d("AnalyticsAgent", "sqlitedao - Exception while rollback of batch " + batchId, ex);
        } finally {
            database.endTransaction();
            closeDatabase();
            lock.unlock();
        }
        return rows;
    }

    /**
     * Deletes up to size rows, oldest insert first; a non-positive size becomes 1. Returns the
     * number deleted.
     */
    int purgeOldest(int size) {
        if (NetworkSdk.isDebug())
            Log.d("AnalyticsAgent", "sqlitedao - Purge started for batch of max-size " + size + " as the DB backed queue is full");
        if (size <= 0) size = 1;
        String sql = purgeOldestSql.replace("{MAX_SIZE}", "" + size);
        lockAndOpen();
        int rows = 0;
        database.beginTransaction();
        final SQLiteStatement stmt = database.compileStatement(sql);
        try {
            rows = stmt.executeUpdateDelete();
            stmt.close();
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            if (NetworkSdk.isDebug())
                Log.d("AnalyticsAgent", "sqlitedao - Exception while purging", ex);
        } finally {
            database.endTransaction();
            closeDatabase();
            lock.unlock();
        }
        if (NetworkSdk.isDebug())
            Log.d("AnalyticsAgent", "sqlitedao - Purge completed for actual-size " + rows + " as the DB backed queue is full");
        return rows;
    }

    /**
     * Counts every row whatever its status and returns 0 on any error; this single read runs
     * without a transaction.
     */
    int countEvents() {
        lockAndOpen();
        SQLiteStatement stmt = database.compileStatement(countSql);
        try {
            int count = (int) stmt.simpleQueryForLong();
            stmt.close();
            return count;
        } catch (Exception ex) {
            if (NetworkSdk.isDebug())
                Log.d("AnalyticsAgent", "sqlitedao - Error while getting the count of events from DB", ex);
        } finally {
            closeDatabase();
            lock.unlock();
        }
        return 0;
    }

    /**
     * Returns the number of rows reset, or 0 if the update fails; the -1 starting value is never
     * returned.
     */
    int resetInProcessEvents() {
        lockAndOpen();
        database.beginTransaction();
        SQLiteStatement stmt = database.compileStatement(resetInProcessSql);
        int count = -1;
        try {
            stmt.bindLong(1, JsonUtil.utcMillis() / 1000);
            count = stmt.executeUpdateDelete();
            stmt.close();
            database.setTransactionSuccessful();
            if (NetworkSdk.isDebug())
                Log.d("AnalyticsAgent", "sqlitedao - Reset " + count + " in-process events in DB at app-start");
            return count;
        } catch (Exception ex) {
            if (NetworkSdk.isDebug())
                Log.d("AnalyticsAgent", "sqlitedao - Error while resetting the in-process events", ex);
        } finally {
            database.endTransaction();
            closeDatabase();
            lock.unlock();
        }
        return 0;
    }

    /**
     * Memory-queue events get the current client id synchronously; database rows are rewritten
     * later on a background thread.
     */
    void updateClientIdRetroactively(int recordsToRetroUpdate) {
        //update memory queue
        synchronized (memoryQueue) {
            for (EventRecord event : memoryQueue) event.setClientId(AnalyticsAgent.getClientId());
        }
        //update DB queue, starting with latest batches first (DESC not ASC order as above)
        Thread t = new Thread(new Runnable() {
            public void run() {
                boolean locked = false;
                int retryCount = 0;
                // Three open attempts, 300 ms apart, with the lock held throughout.
                int maxRetries = 3;
                lock.lock();
                while (!locked && retryCount++ < maxRetries) {
                    try {
                        openDatabase();
                        locked = true;
                    } catch (Throwable ex) {
                        try {
                            Thread.sleep(300);
                        } catch (Throwable th) {
                        }
                    }
                }
                if (!locked) {
                    lock.unlock();
                    return;
                }
                database.beginTransaction();
                try {
                    // Only unclaimed rows are read, newest insert first, capped at
                    // recordsToRetroUpdate by the limit argument.
                    Cursor cursor = database.query("events_queue", projection, "status = " + EventsDbHelper.VERSION_2, null, null, null, "insert_tmstmp DESC", "" + recordsToRetroUpdate);
                    try {
                        while (cursor.moveToNext()) {
                            BatchEntry oldEvent = readEvent(cursor);
                            // Each row is decoded from base64 to JSON, given the current client
                            // id, re-encoded and written back to the same _id.
                            EventRecord event = EventRecord.fromJson(JsonUtil.base64Decode(oldEvent.getValue().getBytes()));
                            event.setClientId(AnalyticsAgent.getClientId());
                            String json = JsonUtil.base64Encode(event.toJson());
                            ContentValues values = new ContentValues();
                            values.put("event_batch_blob", json.getBytes());
                            database.update("events_queue", values, "_id = " + oldEvent.getId(), null);
                        }
                    } catch (Exception ignore) {
                        if (NetworkSdk.isDebug())
                            Log.d("AnalyticsAgent", "sqlitedao - Error while updating client-id retroactively", ignore);
                    } finally {
                        cursor.close();
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) { /* ignore */
                } finally {
                    try {
                        database.endTransaction();
                    } catch (Throwable ex) {
                    }
                    closeDatabase();
                    lock.unlock();
                }
            }
        });
        t.setPriority(Thread.NORM_PRIORITY);
        t.start();
    }
}
