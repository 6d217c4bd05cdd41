/*
 * Persists notification models in one SQLite table, storing each model as JSON bytes in not_data
 * beside columns for its id, base id, section, timestamps and state flags, and rebuilds models
 * from those rows on read. A single lazily created instance shares one database handle and one
 * fair read/write lock: database access goes through ensureOpen first, writes hold the write lock,
 * and counts and queries hold the read lock. Building the instance drops week-old and expired
 * rows. Each save then trims the table to the newest 200 rows and posts the unseen count on the
 * main thread's bus. SeenUpdateTask uses the same database field and lock to mark a row seen away
 * from the calling thread.
 */
package com.mimeza.notification.model.internal.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mimeza.notification.helper.NotificationImageTracker;
import com.mimeza.notification.helper.NotificationUtils;
import com.mimeza.notification.model.entity.BaseInfo;
import com.mimeza.notification.model.entity.BaseModel;
import com.mimeza.notification.model.entity.MimezaNavModel;
import com.mimeza.notification.model.entity.NotificationDeliveryMechanism;
import com.mimeza.notification.model.entity.NotificationSectionType;
import com.mimeza.notification.model.entity.WebNavModel;
import com.mimeza.notification.model.store.NotificationModelStore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.model.entity.NotificationUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class NotificationStore implements NotificationModelStore {

    /**
     * Used only to serialize models on save; reads build their own null-serializing Gson for each
     * row.
     */
    private static final Gson gson = new Gson();
    private final NotificationDbHelper dbHelper;
    private static NotificationStore instance;

    /**
     * Package-visible so SeenUpdateTask writes through the same handle; assigned and reassigned
     * only by ensureOpen.
     */
    SQLiteDatabase database;
    /**
     * Shared with SeenUpdateTask. The read lock is reentrant, so methods already holding it can
     * still call queryCount or queryModels, which take it again.
     */
    ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);

    /**
     * Synchronized so two threads cannot both see a null instance and each build a store, which
     * would run the cleanup twice.
     */
    public synchronized static NotificationStore getInstance() {
        if(instance == null) {
            instance = new NotificationStore();
        }
        return instance;
    }

    private NotificationStore() {
        // The three cleanups run once per process, on whichever thread first calls getInstance.
        dbHelper = NotificationDbHelper.getInstance(AndroidUtils.getApplication());
        deleteStaleUndisplayed();
        deleteStaleDisplayed();
        deleteExpired();
    }


    @Override
    public void saveModel(BaseModel baseModel) {
        ensureOpen();
        ContentValues cv = toContentValues(baseModel);
        // A null value means the model type cannot be stored, so nothing is written and no bus
        // event is posted.
        if (cv != null) {
            try {
                lock.writeLock().lock();
                // A row that clashes on a unique constraint is replaced as a whole, so its flags
                // take the fresh values set in toContentValues.
                database.insertWithOnConflict(NotificationDbHelper.TABLE_NAME, null,
                        cv, SQLiteDatabase.CONFLICT_REPLACE);
            } finally {
                lock.writeLock().unlock();
            }
            // Runs after every insert, so the table never stays above 200 rows for more than one
            // save.
            trimToLimit();
            // Posted to the main looper so bus subscribers get the event on the main thread;
            // countUnseen therefore queries on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getBus().post(new NotificationUpdate(countUnseen()));
                }
            });
        }
    }

    // Keeps only the newest LIMIT rows by time stamp.
    private void trimToLimit() {
        final int LIMIT = 200;
        if(countRows() > LIMIT) {
            // LIMIT -1 means no limit in SQLite, so the subquery picks every row past the newest
            // 200; with 205 rows, the 5 oldest by time stamp are deleted.
            String query = "DELETE FROM " + NotificationDbHelper.TABLE_NAME + " WHERE not_id IN " +
                    "(SELECT not_id FROM "+NotificationDbHelper.TABLE_NAME+" " +
                    "ORDER BY not_time_stamp DESC " +
                    "LIMIT -1 OFFSET "+LIMIT+")";
            try {
                lock.writeLock().lock();
                database.execSQL(query);
            } finally {
                lock.writeLock().unlock();
            }
        }

    }
    public void deleteStaleUndisplayed() {
        ensureOpen();
        // 604800000 ms is seven days; rows never displayed and stamped before that moment are
        // removed.
        long weekBefore = System.currentTimeMillis() - 604800000L;
        String query = "DELETE FROM " + NotificationDbHelper.TABLE_NAME + " WHERE " +
                "not_display_time is null AND not_time_stamp < " + weekBefore;
        try {
            lock.writeLock().lock();
            database.execSQL(query);
        } finally {
            lock.writeLock().unlock();
        }

    }

    public void deleteStaleDisplayed() {
        ensureOpen();
        // Age is measured from the display time here, not from the time stamp.
        long weekBefore = System.currentTimeMillis() - 604800000L;
        String query = "DELETE FROM " + NotificationDbHelper.TABLE_NAME + " WHERE " +
                "not_display_time is not null AND not_display_time < " + weekBefore;

        try {
            lock.writeLock().lock();
            database.execSQL(query);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void deleteExpired() {
        ensureOpen();
        long currentTime = System.currentTimeMillis();
        // Rows saved without an expiry keep a null not_expiry_time and are never removed here.
        String query = "DELETE FROM "+ NotificationDbHelper.TABLE_NAME
                + " WHERE not_expiry_time is not null AND "
                + "not_expiry_time < " + currentTime;
        try {
            lock.writeLock().lock();
            database.execSQL(query);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public ArrayList<BaseModel> getUndisplayedModels() {
        ensureOpen();
        // In SQLite, IS NOT also matches a null type, so rows with no type count as not sticky;
        // the newest come first.
        String query = "select * from "+ NotificationDbHelper.TABLE_NAME
                + " where type is not 'sticky' AND "
                + "not_display_time is null"
                + " ORDER BY not_time_stamp DESC";
        try {
            lock.readLock().lock();
            return queryModels(query);
        } finally {
            lock.readLock().unlock();
        }
    }

    private int countRows() {
        ensureOpen();
        // COUNT(*) yields a single row, so the ORDER BY has no effect on the result.
        String query = "SELECT COUNT(*) FROM "+ NotificationDbHelper.TABLE_NAME
                + " ORDER BY not_time_stamp";
        try {
            lock.readLock().lock();
            return queryCount(query);
        }finally {
            lock.readLock().unlock();
        }
    }

    public void markSeen(String notificationId) {
        // The update runs on a background thread, so the row may still be unchanged when this
        // returns.
        AndroidUtils.runInBackground(SeenUpdateTask.create(this, notificationId));
    }

    public void markAllSeen() {
        ensureOpen();
        ContentValues values = new ContentValues();
        values.put("not_seen", true);
        try {
            lock.writeLock().lock();
            // Touches the same rows that getUndisplayedModels returns; unlike SeenUpdateTask it
            // leaves not_state unchanged.
            database.update(NotificationDbHelper.TABLE_NAME, values,
                    "not_display_time is null AND type is not 'sticky'", null);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void markRemovedFromTray(int notificationId) {
        ensureOpen();
        ContentValues values = new ContentValues();
        values.put("not_removed_from_tray", true);
        String whereClause = "not_id=?";
        String[] whereArgs = {String.valueOf(notificationId)};
        try {
            lock.writeLock().lock();
            database.update(NotificationDbHelper.TABLE_NAME, values, whereClause, whereArgs);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void markGroupedRemovedFromTray() {
        ensureOpen();
        // Marks every grouped row at once, whatever its id.
        String query = "UPDATE " + NotificationDbHelper.TABLE_NAME + " SET "
                + "not_removed_from_tray=1 WHERE "
                + "not_grouped='1'";
        try {
            lock.writeLock().lock();
            database.execSQL(query);
        } finally {
            lock.writeLock().unlock();
        }
    }


    @Override
    public void clear() {
        ensureOpen();
        // Rows are not deleted, only flagged. The flag goes on state-1 rows that are undisplayed
        // and not sticky; saving sets state 1, and markSeen sets it to 0.
        String query = "UPDATE " + NotificationDbHelper.TABLE_NAME + " SET not_removed_from_tray=1 WHERE "
                + "not_state = '1' AND "
                + "not_display_time is null AND "
                + "type" + " is not 'sticky'";
        try {
            lock.writeLock().lock();
            database.execSQL(query);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public int countUnseen() {
        ensureOpen();
        // Counts the same set that markAllSeen updates, limited to rows whose not_seen is still 0.
        String query = " SELECT COUNT(*) FROM " + NotificationDbHelper.TABLE_NAME + " WHERE "
                + "not_display_time is null AND "
                + "not_seen='0' AND "
                + "type" + " is not 'sticky'";

        try {
            lock.readLock().lock();
            return queryCount(query);
        } finally {
            lock.readLock().unlock();
        }
    }

    public void deleteById(int id) {
        ensureOpen();
        String whereClause = "not_id=?";
        String[] whereArgs = new String[]{String.valueOf(id)};
        try {
            lock.writeLock().lock();
            database.delete(NotificationDbHelper.TABLE_NAME, whereClause, whereArgs);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public BaseModel getModel(int notificationId) {
        ensureOpen();
        // No lock is taken here because queryModels takes the read lock itself. The result is the
        // first parsed row, or null when nothing matches or parsing drops it.
        String query = "SELECT * FROM " + NotificationDbHelper.TABLE_NAME
                + " WHERE not_id"
                + " = '" + notificationId + "'";
        ArrayList<BaseModel> models = queryModels(query);
        return (models != null && models.size() > 0) ? models.get(0) : null;
    }

    @Override
    public boolean contains(BaseModel baseModel) {
        boolean present = false;
        if(baseModel != null && baseModel.getBaseInfo() != null) {
            String baseId = baseModel.getBaseInfo().getBaseId();
            ensureOpen();
            // Matches on the base id, not on not_id. A null base id becomes the text "null"
            // through String.valueOf.
            String query = "SELECT COUNT(not_base_id) FROM " + NotificationDbHelper.TABLE_NAME
                    + " WHERE not_base_id"
                    + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(baseId));
            present = queryCount(query) > 0;
        }
        return present;
    }

    /**
     * Opens the writable database on first use and reopens it if something closed it.
     */
    final void ensureOpen() {
        if (database == null ||
                !database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
    }

    /**
     * Returns 0 when there is no row or the read throws. Only the first column of the first row is
     * read, so a plain SELECT works too, as in isShownAsHeadsup.
     */
    private int queryCount(String query) {
        int count = 0;
        lock.readLock().lock();
        Cursor c = database.rawQuery(query, null);
        try {
            if (c != null && c.moveToFirst()) { count = c.getInt(0); }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            lock.readLock().unlock();
            if(c != null) {
                c.close();
            }
        }
        return count;
    }

    /**
     * Returns an empty list for a null cursor, an empty result or an exception; a failure partway
     * through cursorToModels discards the models already built.
     */
    private ArrayList<BaseModel> queryModels(String query) {
        Cursor c = null;
        ArrayList<BaseModel> models = new ArrayList<>();
        try {
            lock.readLock().lock();
            c = database.rawQuery(query, null);
            if (c == null) return models;
            if (c.moveToFirst()) { models = cursorToModels(c); }
        } catch (Exception e) {
            Logger.caughtException(e);
        } finally {
            lock.readLock().unlock();
            if (c != null) {
                c.close();
            }
        }

        return models;
    }

    /**
     * Expects the cursor on its first row: the do-while reads the current row before advancing.
     */
    private ArrayList<BaseModel> cursorToModels(Cursor c) {
        ArrayList<BaseModel> models = new ArrayList<>();
        do {
            String sectionName = c.getString(c.getColumnIndex("not_section"));
            NotificationSectionType type = NotificationSectionType.fromName(sectionName);
            byte[] data = c.getBlob(c.getColumnIndex("not_data"));
            String serializedModel = new String(data);
            Gson gson = new GsonBuilder().serializeNulls().create();
            String deliveryType = c.getString(c.getColumnIndex("type"));
            String deliverySubType = c.getString(c.getColumnIndex("subType"));
            BaseModel baseModel;

            try {
                // If parseModel throws, for example because a null section type makes its switch
                // fail, the row is parsed again without expiry handling.
                baseModel = parseModel(deliveryType, deliverySubType, type, serializedModel, gson);
            } catch (Exception e) {
                Logger.caughtException(e);
                baseModel = NotificationUtils.parseWithoutExpiry(null, type, serializedModel, gson);
            }
            BaseInfo base = baseModel != null ? baseModel.getBaseInfo() : null;
            // Column values win over the flags inside the JSON, because state, tray, grouped and
            // sync changes after saving reach only the columns.
            if (base != null) {
                int state = c.getInt(c.getColumnIndex("not_state"));
                int removedFromTray = c.getInt(c.getColumnIndex("not_removed_from_tray"));
                int grouped = c.getInt(c.getColumnIndex("not_grouped"));
                int synced = c.getInt(c.getColumnIndex("not_synced"));
                int dm = c.getInt(c.getColumnIndex("not_delivery_mechanism"));
                base.setState(state);
                base.setRemovedFromTray(removedFromTray == 1);
                base.setGrouped(grouped == 1);
                baseModel.getBaseInfo().setDeliveryMechanism(NotificationDeliveryMechanism.fromValue(dm));
                baseModel.getBaseInfo().setSynced(synced == 1);
            }
            // Rows that parse to null are skipped, so the list can be shorter than the row count.
            if (baseModel != null) {
                models.add(baseModel);
            }
        } while (c.moveToNext());

        return models;
    }

    private BaseModel parseModel(String deliveryType, String deliverySubType, NotificationSectionType type, String serializedModel, Gson gson) {
        BaseModel baseModel = null;

        // Any other section type yields null without an exception, so no fallback runs and
        // cursorToModels drops the row.
        switch (type) {
            case MIMEZA_SECTION:
                baseModel = gson.fromJson(serializedModel, MimezaNavModel.class);
                break;
            case WEB:
                baseModel = gson.fromJson(serializedModel, WebNavModel.class);
                break;
        }
        return baseModel;
    }

    private ContentValues toContentValues(BaseModel data) {
        ContentValues cv = null;
        // Returns null for a null model, a null type or a type outside the three cases; all three
        // cases take the same base info.
        if (data != null && data.getType() != null) {
            cv = new ContentValues();
            BaseInfo baseInfo;

            switch (data.getType()) {
                case MIMEZA_MODEL:
                    baseInfo = data.getBaseInfo();
                    break;
                case WEB_MODEL:
                    baseInfo = data.getBaseInfo();
                    break;
                case NAVIGATION_MODEL:
                    baseInfo = data.getBaseInfo();
                    break;
                default:
                    return null;
            }
            cv.put("not_data", gson.toJson(data).getBytes());
            // Expiry is stored only when positive, so deleteExpired leaves such rows alone.
            if (baseInfo.getExpiryTime() > 0) {
                cv.put("not_expiry_time", baseInfo.getExpiryTime());
            }
            cv.put("not_id", baseInfo.getUniqueId());
            cv.put("not_priority", baseInfo.getPriority());
            if (baseInfo.getSectionType() != null) {
                cv.put("not_section", baseInfo.getSectionType().toString());
            }
            cv.put("not_state", 1);
            // A missing or non-positive time stamp becomes the save time, which is what trimming
            // and the staleness checks sort and compare on.
            if (baseInfo.getTimeStamp() > 0) {
                cv.put("not_time_stamp", baseInfo.getTimeStamp());
            } else {
                cv.put("not_time_stamp", System.currentTimeMillis());
            }
            // Every save resets the tray, grouped, seen and heads-up flags and sets state 1, so
            // saving an existing id again makes it unseen again.
            cv.put("not_removed_from_tray", false);
            cv.put("not_grouped", false);
            cv.put("not_seen", false);
            // Expects a non-null delivery mechanism; the value stored is its int from getValue.
            cv.put("not_delivery_mechanism", baseInfo.getDeliveryMechanism().getValue());
            cv.put("not_synced", baseInfo.isSynced());
            cv.put("not_base_id", baseInfo.getBaseId());
            // Without a display time the row counts as undisplayed for the listing, counting and
            // seen queries.
            if (baseInfo.isDisplayed()) {
                cv.put("not_display_time", baseInfo.getDisplayTime());
            }
            cv.put("not_shown_as_headsup", false);
            cv.put("type", baseInfo.getType());
            cv.put("subType", baseInfo.getSubType());
        }
        return cv;
    }

    public boolean isShownAsHeadsup(int id) {
        ensureOpen();
        // Each matching row yields the value 1, which queryCount returns; with no match it returns
        // 0.
        String numberOfRowsWithIdAndHeadsupTrue = "SELECT not_shown_as_headsup FROM "+NotificationDbHelper.TABLE_NAME+
                " WHERE not_id="+id+" AND not_shown_as_headsup=1";
        int rows;
        try {
            lock.readLock().lock();
            rows = queryCount(numberOfRowsWithIdAndHeadsupTrue);
        } finally {
            lock.readLock().unlock();
        }
        return rows > 0;
    }

    public void markShownAsHeadsup(int id) {
        ensureOpen();
        ContentValues cv = new ContentValues();
        cv.put("not_shown_as_headsup", true);
        String where = "not_id=?";
        String[] whereArgs = {String.valueOf(id)};
        lock.writeLock().lock();
        try {
            database.update(NotificationDbHelper.TABLE_NAME, cv, where, whereArgs);
        } finally {
            lock.writeLock().unlock();
        }
        // The image tracker is told only after the write lock is released.
        NotificationImageTracker.onShownAsHeadsup(id);
    }

    public void markRemovedByApp(List<Integer> notificationIds) {
        ensureOpen();
        // The ids go into the IN list joined by commas; for [3, 7] the clause becomes IN (3,7).
        String joinedIds = TextUtils.join(",", notificationIds);
        String updateQuery = "UPDATE "+ NotificationDbHelper.TABLE_NAME+" SET " +
                "not_removed_by_app=1 "+
                "WHERE not_id IN (" + joinedIds + ")";
        lock.writeLock().lock();
        try{
            database.execSQL(updateQuery);
        } finally {
            lock.writeLock().unlock();
        }
    }
}
