package com.talmetec.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class EventsDbHelper extends SQLiteOpenHelper {

    public static final Integer VERSION_1 = 1;
    public static final Integer VERSION_2 = 2;

    public EventsDbHelper(Context context) {
        // Opened at version 1, so onUpgrade runs only if the version passed here is raised.
        super(context, "ralnofen.analytics.events", null, VERSION_1);
    }

    private String createTableSql() {
        return "CREATE TABLE events_queue(_id INTEGER PRIMARY KEY AUTOINCREMENT, event_batch_blob BLOB NOT NULL, insert_tmstmp INTEGER NOT NULL, status INTEGER NOT NULL, update_tmstmp INTEGER NOT NULL, batch_uuid TEXT);";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table, which discards every queued event.
        db.execSQL("DROP TABLE IF EXISTS events_queue");
        onCreate(db);
    }
}
