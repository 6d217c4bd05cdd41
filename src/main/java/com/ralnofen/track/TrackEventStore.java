/*
 * Stores track events in the table that TrackDbHelper creates, through one lazily created
 * instance. saveEvent, deleteEvent and getAllEvents are synchronized on that instance, and each
 * opens the writable database on demand, reusing it while it stays open. Saving inserts a row,
 * cuts the table back to 300 rows by removing the lowest ids, and writes the new id into the
 * event; deleting matches that id; reading returns every row as a persisted event.
 */
package com.ralnofen.track;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;

import java.util.ArrayList;
import java.util.List;

public class TrackEventStore {
    private static TrackEventStore instance;
    private SQLiteDatabase database;
    private final TrackDbHelper dbHelper = TrackDbHelper.getInstance(AndroidUtils.getApplication());

    private TrackEventStore() {
    }

    public static TrackEventStore getInstance() {
        if (instance == null) {
            synchronized (TrackEventStore.class) {
                if (instance == null) {
                    instance = new TrackEventStore();
                }
            }
        }
        return instance;
    }

    synchronized void saveEvent(TrackEvent scheduleEvent) {
        openDatabase();
        ContentValues content = toContentValues(scheduleEvent);
        // The id column is not in the values, so SQLite assigns a fresh autoincrement id; Android
        // returns -1 if the insert fails, and that -1 is then stored in the event.
        long id = database.insertWithOnConflict("track_request", null, content,
                SQLiteDatabase.CONFLICT_REPLACE);
        // Trimming runs after the insert, so the new row is counted; it has the highest id, so it
        // is kept.
        trimOldEvents();
        scheduleEvent.id = id;
    }

    synchronized boolean deleteEvent(TrackEvent scheduleEvent) {
        openDatabase();
        // An event still holding id -1 matches no row, so this returns false.
        String[] whereArgs = new String[]{String.valueOf(scheduleEvent.id)};
        return database.delete("track_request",
                "track_request_id" + "=?", whereArgs) != 0;
    }

    private ContentValues toContentValues(TrackEvent trackEvent) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("request_type", trackEvent.getRequestType());
        contentValues.put("track_url", trackEvent.url);
        contentValues.put("failure_count", trackEvent.failureCount);
        return contentValues;
    }

    private void openDatabase() {
        // Reopens if the connection was closed elsewhere; otherwise the cached handle is reused.
        if (database == null || !database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }

    }

    synchronized List<TrackEvent> getAllEvents() {
        openDatabase();
        String query = "select * from " + "track_request";
        return queryEvents(query);
    }

    private List<TrackEvent> queryEvents(String query) {
        List<TrackEvent> trackEvents = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, null);
            if (cursor == null) {
                if (cursor != null) {
                    cursor.close();
                }
                return trackEvents;
            }
            // An empty table leaves moveToFirst false and the list empty; readEvents needs the
            // cursor already on its first row.
            if (cursor.moveToFirst()) {
                trackEvents = readEvents(cursor);
            }

        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return trackEvents;
    }

    private ArrayList<TrackEvent> readEvents(Cursor cursor) {
        ArrayList<TrackEvent> events = new ArrayList<>();
        do {
            long id;
            String trackUrl;
            String requestType;
            int failureCount;
            // Columns are looked up by name, so the column order of select * does not matter.
            id = cursor.getLong(cursor.getColumnIndex("track_request_id"));
            trackUrl = cursor.getString(cursor.getColumnIndex("track_url"));
            requestType = cursor.getString(cursor.getColumnIndex("request_type"));
            failureCount = cursor.getInt(cursor.
                    getColumnIndex("failure_count"));
            TrackEvent event = new TrackEvent(id, trackUrl, requestType, failureCount, true);
            events.add(event);
        } while (cursor.moveToNext());
        return events;
    }

    private void trimOldEvents() {
        int maxRows = 300;
        // For example, 302 rows after an insert give a count of 2, so the two lowest ids are
        // deleted.
        int deletionCount = countEvents() - maxRows;
        if (deletionCount > 0) {
            String deleteQuery = "DELETE FROM " + "track_request" +
                    " where track_request_id in (" +
                    "select track_request_id from track_request order by track_request_id LIMIT " +
                    deletionCount + ");";
            database.execSQL(deleteQuery);
        }
    }

    private int countEvents() {
        openDatabase();
        return queryCount("SELECT COUNT(*) FROM track_request");
    }

    private int queryCount(String query) {
        // Runs outside the try block, so a failing query throws to the caller; a result with no
        // row leaves the count at 0.
        Cursor cursor = database.rawQuery(query, null);
        int count = 0;
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }
}
