/*
 * Single shared SQLiteOpenHelper for the notifications table. getInstance builds it once with
 * double-checked locking under the class lock, and onCreate runs the create statement when the
 * database file is first created. Each row is keyed by not_id and holds a BLOB in not_data, along
 * with columns for expiry, priority, section, state, timestamps, tray and sync flags, base id and
 * type, so queries can filter on these without reading the blob.
 */
package com.mimeza.notification.model.internal.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of received notifications, one row per notification id. Flags are stored as 0/1
 * integers, so queries may compare them with '0' and '1'.
 */
class NotificationDbHelper extends SQLiteOpenHelper {

    static final String TABLE_NAME = "notifications";

    private static NotificationDbHelper instance;

    /**
     * The context is used only on the first call; later ones are ignored.
     */
    public static NotificationDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationDbHelper.class) {
                if (instance == null) {
                    instance = new NotificationDbHelper(context, "mimeza.notifications", null, 1);
                }
            }
        }
        return instance;
    }

    private NotificationDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                 int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(getCreateTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * not_display_time defaults to NULL and not_removed_by_app to 0, so inserts that leave them
     * out get those values.
     */
    private String getCreateTableSql() {
        StringBuilder sqlBuilder = new StringBuilder();
        // not_id is an INTEGER PRIMARY KEY, so it aliases SQLite's rowid, and a second insert with
        // the same id conflicts instead of adding a row.
        sqlBuilder.append("create table IF NOT EXISTS ")
                .append(TABLE_NAME)
                .append("(")
                .append("not_id" + " INTEGER PRIMARY KEY,")
                .append("not_data" + " BLOB,")
                .append("not_expiry_time" + " INTEGER,")
                .append("not_priority" + " INTEGER,")
                .append("not_section" + " TEXT,")
                .append("not_state" + " INTEGER,")
                .append("not_time_stamp" + " INTEGER,")
                .append("not_removed_from_tray" + " INTEGER,")
                .append("not_grouped" + " INTEGER,")
                .append("not_seen" + " INTEGER,")
                .append("not_delivery_mechanism" + " INTEGER,")
                .append("not_synced" + " INTEGER,")
                .append("not_base_id" + " TEXT,")
                .append("not_display_time" + " INTEGER DEFAULT NULL,")
                .append("not_shown_as_headsup" + " INTEGER,")
                .append("not_removed_by_app" + " INTEGER DEFAULT 0,")
                .append("type" + " TEXT,")
                .append("subType" + " TEXT")
                .append(")");
        return sqlBuilder.toString();
    }
}
