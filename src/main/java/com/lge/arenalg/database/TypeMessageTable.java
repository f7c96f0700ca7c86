/*
 * Creates the TypeMessage table of message-type codes and labels, and can fill it with five
 * defaults using ids 1 to 5. A code of 0 leaves the id for SQLite to assign.
 */
package com.lge.arenalg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lge.arenalg.model.Item;

public final class TypeMessageTable extends TableHelper {

  public TypeMessageTable(Context internalContext) {
    super(internalContext);
    tableName = "TypeMessage";
    SQLiteDatabase database = this.getWritableDatabase();
    onCreate(database);
  }

  private void insertType(Item type) {
    SQLiteDatabase database = this.getWritableDatabase();
    ContentValues insertValues = new ContentValues();

    if (type.getCode() != 0) {
      insertValues.put("id", type.getCode());
    }

    insertValues.put("descryption", type.getLabel());
    database.insert(tableName, null, insertValues);
  }

  /**
   * The ids are explicit, so a second call collides on the primary key and those inserts add no
   * rows.
   */
  public final void populateDefaults() {
    insertType(new Item(1, "Gol"));
    insertType(new Item(2, "Na Trave"));
    insertType(new Item(3, "Frango"));
    insertType(new Item(4, "Ole"));
    insertType(new Item(5, "Comentario de Voz"));
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + "(id INTEGER PRIMARY KEY,descryption TEXT)");
  }
}
