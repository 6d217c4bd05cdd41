/*
 * Wraps an SQLiteAssetHelper for the database file ralnofen.news and tries to recover from
 * failures by deleting and recreating that file. getWritableDatabase, insertRecord, queryRecords
 * and updateRecords catch exceptions, log them and fall back to recreateDatabase. recreateDatabase
 * closes the helper, deletes the file, opens a new writable database and hands it to the
 * DatabaseInitializer given at construction. Query and update retry only on
 * SQLiteDatabaseCorruptException, while insert retries on any exception. The database folder path
 * is computed from the first Context and kept in a static field, so later calls can pass null.
 */
package com.ralnofen.dhutil.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.io.File;

/**
 * @Des: Database access helper for all the application
 */
public class NewsDatabaseHelper extends SQLiteAssetHelper {
    /**
     * Shared by every instance; set by the first constructor call and reused afterwards.
     */
    private static String databaseDirectory;
    private DatabaseInitializer initializer;

    public NewsDatabaseHelper(Context context, DatabaseInitializer initializer) {
        // Opens ralnofen.news at schema version 3 in the app's databases directory.
        super(context, "ralnofen.news", getDatabaseDirectory(context), null,
                3);
        this.initializer = initializer;
    }

    /**
     * Does nothing when no file exists at dbPath; the result of delete is not checked.
     */
    public static void deleteFile(String dbPath) {
        File file = new File(dbPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Calls super.getWritableDatabase directly so a failure here does not re-enter the overridden
     * recovery path. Returns null only if opening fails; if the initializer throws, the opened
     * database is still returned.
     */
    public SQLiteDatabase recreateDatabase() {
        close();
        // Passing null works only because the constructor has already cached the directory path.
        deleteFile(getDatabaseDirectory(null) + "/" + "ralnofen.news");
        SQLiteDatabase db = null;
        try {
            db = super.getWritableDatabase();
            this.initializer.initialize(db);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return db;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        try {
            // Any failure, not only corruption, leads to a full delete and recreate.
            db = super.getWritableDatabase();
        } catch (Exception e) {
            Logger.logException(e);
            /**
             * Recreate database when there is an exception
             */
            db = recreateDatabase();
        }
        return db;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = super.getReadableDatabase();
        } catch (Exception e) {
            /**
             * If database is corrupted, delete database and use the new one with ateleast the
             * basic data
             */
            Logger.logException(e);
            // Unlike recreateDatabase, this path does not run the initializer, and a second
            // failure in the reopen below is not caught.
            close();
            deleteFile(getDatabaseDirectory(null) + "/" + "ralnofen.news");
            db = super.getReadableDatabase();
        }
        return db;
    }

    public long insertRecord(SQLiteDatabase db, String tableName, String nullColumnHack,
                             ContentValues values) {
        // Stays -1 when both the insert and the retry fail, matching the failure value of
        // SQLiteDatabase.insert.
        long id = -1;

        try {
            id = db.insert(tableName, nullColumnHack, values);

        } catch (Exception e) {
            Logger.logException(e);
            /**
             * Recreating database and trying to insert the data again
             */
            try {
                SQLiteDatabase writeDB = recreateDatabase();
                // If recreateDatabase returned null, the resulting exception is caught below and
                // -1 is returned.
                id = writeDB.insert(tableName, nullColumnHack, values);
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }

        return id;
    }

    public Cursor queryRecords(SQLiteDatabase db, String tableName, String[] columns,
                               String selection, String[] selectionArgs, String groupBy,
                               String having, String orderBy, String limit) {
        // Stays null when the query fails with anything other than corruption, or when the retry
        // fails too.
        Cursor cursor = null;
        try {
            cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch (Exception e) {
            Logger.logException(e);
            /**
             * Recreate database on corruption. Retry query with the recreated database
             */
            if (e instanceof SQLiteDatabaseCorruptException) {
                try {
                    SQLiteDatabase writableDB = recreateDatabase();
                    cursor = writableDB.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }
        }

        return cursor;
    }

    public Cursor queryRecords(SQLiteDatabase db, String tableName, String[] columns,
                               String selection, String[] selectionArgs, String groupBy,
                               String having, String orderBy) {

        // A null limit means the query has no LIMIT clause.
        return queryRecords(db, tableName, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    public int updateRecords(SQLiteDatabase db, String tableName, ContentValues values,
                             String whereClause, String[] whereArgs) {
        // Reported as zero rows changed when the update and any retry fail.
        int result = 0;
        try {
            result = db.update(tableName, values, whereClause, whereArgs);
        } catch (Exception e) {
            Logger.logException(e);
            // Only corruption triggers a recreate; other failures return 0 without a retry.
            if (e instanceof SQLiteDatabaseCorruptException) {
                try {
                    SQLiteDatabase writableDB = recreateDatabase();
                    result = writableDB.update(tableName, values, whereClause, whereArgs);
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }
        }

        return result;
    }

    /**
     * The context is read only while the cached path is empty; later calls ignore it.
     */
    private static String getDatabaseDirectory(Context context) {
        if (AndroidUtils.isEmpty(databaseDirectory)) {
            databaseDirectory = context.getApplicationInfo().dataDir + "/databases";
        }
        return databaseDirectory;
    }
}
