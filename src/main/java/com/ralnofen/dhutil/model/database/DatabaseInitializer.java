/*
 * Callback run on a freshly recreated SQLiteDatabase to fill it.
 */
package com.ralnofen.dhutil.model.database;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseInitializer {
    public void initialize(SQLiteDatabase db);
}
