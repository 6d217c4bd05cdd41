/*
 * Reads and writes VersionedApiEntity rows in the versioned_api table through NewsDatabaseHelper.
 * beginTransaction fills the shared database field that getAll, insert and update pass to the
 * helper, so it must run first, and endTransaction closes the helper afterward. cursorToEntity and
 * toContentValues convert between rows and entities, and both depend on the column order in
 * COLUMNS.
 */
package com.ralnofen.dhutil.model.internal.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.dhutil.model.database.DatabaseInitializer;
import com.ralnofen.dhutil.model.database.NewsDatabaseHelper;
import com.ralnofen.dhutil.model.entity.version.VersionedApiEntity;
import com.ralnofen.dhutil.model.store.VersionedStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** SqLite database persistent store for {@link VersionedApiEntity} */
public class VersionedApiStore implements VersionedStore, DatabaseInitializer {

  /**
   * Order matters: cursorToEntity reads by position, so index 0 is _id and 11 is page_size; moving
   * a name here needs the same change there.
   */
  private static final String[] COLUMNS =
      new String[] {
        "_id",
        "entity_type",
        "grand_parent_type",
        "grand_parent_id",
        "parent_type",
        "parent_id",
        "version",
        "language_code",
        "edition",
        "last_updated",
        "page_number",
        "page_size",
      };

  private NewsDatabaseHelper helper;
  private SQLiteDatabase database;

  public VersionedApiStore(Context context) {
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
  public List<VersionedApiEntity> getAll() {
    List<VersionedApiEntity> values = Collections.synchronizedList(new ArrayList<>());
    Cursor cursor = null;
    try {
      cursor = helper.queryRecords(database, "versioned_api", COLUMNS, null, null, null, null, null);
      // An empty table or a null cursor skips the loop and yields an empty list.
      if (cursor != null && cursor.moveToFirst()) {
        do {
          VersionedApiEntity value = cursorToEntity(cursor);
          values.add(value);
        } while (cursor.moveToNext());
      }
    } catch (Exception e) {
      // Errors are logged, not thrown; rows read before the failure stay in the returned list.
      Logger.caughtException(e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return values;
  }

  /** Converts database row columns value into {@link VersionedApiEntity} object */
  private VersionedApiEntity cursorToEntity(Cursor cursor) {
    // Each getter uses index and then advances it, following COLUMNS: for a row with _id 5 and
    // page_size 20, id comes from index 0 and pageSize from index 11.
    int index = 0;
    VersionedApiEntity entity = new VersionedApiEntity();
    entity.setId(cursor.getLong(index++)); // id
    entity.setEntityType(cursor.getString(index++)); // type
    entity.setGrandParentType(cursor.getString(index++)); // grand parent type
    entity.setGrandParentId(cursor.getString(index++)); // grand parent id
    entity.setParentType(cursor.getString(index++)); // parent type
    entity.setParentId(cursor.getString(index++)); // parent id
    entity.setVersion(cursor.getString(index++)); // version
    entity.setLanguageCode(cursor.getString(index++)); // language code
    entity.setEdition(cursor.getString(index++)); // edition
    // last_updated is held as epoch milliseconds and rebuilt into a Date here; toContentValues
    // writes the same form.
    entity.setLastUpdated(new Date(cursor.getLong(index++))); // last updated
    entity.setPageNumber(cursor.getInt(index++)); // page number
    entity.setPageSize(cursor.getInt(index++)); // page size
    return entity;
  }

  /** Converts the {@link VersionedApiEntity} object to column values of database row */
  private ContentValues toContentValues(VersionedApiEntity entity) {
    ContentValues values = new ContentValues();
    // _id is written too, so insert sends whatever id the entity already carries and update
    // rewrites it unchanged.
    values.put("_id", entity.getId()); // id
    values.put("entity_type", entity.getEntityType()); // type
    values.put("grand_parent_type", entity.getGrandParentType()); // grand parent type
    values.put("grand_parent_id", entity.getGrandParentId()); // grand parent id
    values.put("parent_type", entity.getParentType()); // parent type
    values.put("parent_id", entity.getParentId()); // parent id
    values.put("version", entity.getVersion()); // version
    values.put("language_code", entity.getLanguageCode()); // language code
    values.put("edition", entity.getEdition()); // edition
    // getLastUpdated must not be null, since getTime is called on it directly.
    values.put("last_updated", entity.getLastUpdated().getTime()); // last updated
    values.put("page_number", entity.getPageNumber()); // page number
    values.put("page_size", entity.getPageSize()); // page size
    return values;
  }

  @Override
  public VersionedApiEntity insert(VersionedApiEntity entity) {
    ContentValues contentValues = toContentValues(entity);
    long id = helper.insertRecord(database, "versioned_api", null, contentValues);
    // When the helper returns -1 the entity keeps its old id; otherwise it takes the new row id.
    if (id != -1) {
      entity.setId(id);
    }
    return entity;
  }

  @Override
  public void update(VersionedApiEntity entity) {
    try {
      long entityId = entity.getId();
      ContentValues contentValues = toContentValues(entity);
      // Only the row whose _id equals the entity's id matches; an id of 7 gives the clause "_id =
      // 7".
      String where = "_id = " + entityId;
      helper.updateRecords(database, "versioned_api", contentValues, where, null);
    } catch (Exception e) {
      // Failures are logged and swallowed, so callers get no sign the update did not happen.
      Logger.caughtException(e);
    }
  }

  @Override
  public void initialize(SQLiteDatabase db) {
    database = db;
  }
}
