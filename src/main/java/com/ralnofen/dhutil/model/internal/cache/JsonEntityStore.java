/*
 * Keeps a SQLite connection for entities of type T through NewsDatabaseHelper: beginTransaction
 * fetches the writable database and endTransaction closes the helper, so callers pair them around
 * any work. The helper is built with this store as its initializer, and initialize can also hand
 * over a database that lands in the same field.
 */
package com.ralnofen.dhutil.model.internal.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.ralnofen.dhutil.model.database.DatabaseInitializer;
import com.ralnofen.dhutil.model.database.NewsDatabaseHelper;
import com.ralnofen.dhutil.model.store.VersionedTransaction;

/** SqLite database persistent store for {@code T} */
public class JsonEntityStore<T> implements VersionedTransaction<T>, DatabaseInitializer {

  private static final Gson gson = new Gson();
  private static final String[] COLUMNS =
      new String[] {"_id", "data", "version_api_id"};

  private NewsDatabaseHelper helper;
  private SQLiteDatabase database;

  public JsonEntityStore(Context context) {
    this.helper = new NewsDatabaseHelper(context.getApplicationContext(), this);
  }

  @Override
  public void beginTransaction() {
    this.database = helper.getWritableDatabase();
  }

  @Override
  public void endTransaction() {
    helper.close();
  }
  @Override
  public void initialize(SQLiteDatabase db) {
    database = db;
  }
}
