/*
 * Opens the SQLite database that holds pending track requests. One instance is created lazily and
 * shared by the whole process. The schema is at version 1, and the single track_request table is
 * built when the database is first created.
 */
package com.ralnofen.track;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of pending track requests.
 */
class TrackDbHelper extends SQLiteOpenHelper {

    private static TrackDbHelper instance;

    /**
     * The context passed by the first caller is the one kept; contexts passed on later calls are
     * ignored.
     */
    public static TrackDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (TrackDbHelper.class) {
                if (instance == null) {
                    instance = new TrackDbHelper(context, "dailyhunt.track", null, 1);
                }
            }
        }
        return instance;
    }

    private TrackDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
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

    private String getCreateTableSql() {
        StringBuilder sqlBuilder = new StringBuilder();
        // AUTOINCREMENT keeps row ids rising and never reuses them, so the lowest ids are always
        // the oldest rows; TrackEventStore relies on this when it trims old rows.
        sqlBuilder.append("create table IF NOT EXISTS ")
                .append("track_request")
                .append("(")
                .append("track_request_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("track_url" + " text,")
                .append("failure_count" + " INTEGER,")
                .append("request_type" + " text")
                .append(")");
        return sqlBuilder.toString();
    }
}
