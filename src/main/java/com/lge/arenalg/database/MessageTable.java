package com.lge.arenalg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lge.arenalg.archive.MediaUtils;
import com.lge.arenalg.model.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the "Message" table. A row maps to DeviceStatus with id in level, idTypeMessage in count,
 * idMatch in index and fileName in label.
 */
public final class MessageTable extends TableHelper {

	public MessageTable(Context internalContext) {
		super(internalContext);
		tableName = "Message";
		SQLiteDatabase database = this.getWritableDatabase();
		onCreate(database);
	}

	public final List getMessagesByMatch(int matchId) {
		ArrayList<DeviceStatus> messages = new ArrayList<DeviceStatus>();
		// SELECT * is read by position, so the getString indexes below must follow the column
		// order in onCreate.
		String selectQuery = "SELECT * FROM " + tableName + " WHERE idMatch = " + matchId;
		SQLiteDatabase queryDatabase = this.getWritableDatabase();
		Cursor selectionCursor = queryDatabase.rawQuery(selectQuery, null);

		if (selectionCursor.moveToFirst()) {
			do {
				DeviceStatus message = new DeviceStatus();
				message.setLevel(Integer.parseInt(selectionCursor.getString(0)));
				message.setName(selectionCursor.getString(1));
				message.setCount(Integer.parseInt(selectionCursor.getString(2)));
				message.setIndex(Integer.parseInt(selectionCursor.getString(3)));
				message.setUpdated(MediaUtils.parseDate(selectionCursor.getString(4), "yyyy-MM-dd HH:mm:ss"));
				message.setLabel(selectionCursor.getString(5));
				messages.add(message);
			} while (selectionCursor.moveToNext());
		}
		selectionCursor.close();

		return messages;
	}

	public final void insertMessage(DeviceStatus message) {
		SQLiteDatabase database = this.getWritableDatabase();
		String messageDate = MediaUtils.formatDate(message.getUpdated(), "yyyy-MM-dd HH:mm:ss");
		ContentValues insertValues = new ContentValues();

		// A level of 0 leaves id out, so SQLite assigns it.
		if (message.getLevel() != 0) {
			insertValues.put("id", message.getLevel());
		}

		insertValues.put("senderName", message.getName());
		insertValues.put("idTypeMessage", message.getCount());
		insertValues.put("idMatch", message.getIndex());
		insertValues.put("date", messageDate);
		insertValues.put("fileName", message.getLabel());

		database.insert(tableName, null, insertValues);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// idMatch points to Match(id). Deleting a match removes its messages.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName
				+ "(id INTEGER PRIMARY KEY,senderName TEXT,idTypeMessage INTEGER,idMatch INTEGER,date TEXT,fileName TEXT,FOREIGN KEY(idMatch) REFERENCES Match(id) ON DELETE CASCADE )");
	}
}
