/*
 * Creates the Message table, stores messages and lists those of one match, with dates as text in
 * the same pattern MatchTable uses. Values are read back by column index, so reads depend on the
 * column order in onCreate.
 */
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
 * Wraps the "Message" table. A row maps to DeviceStatus with idTypeMessage in type, idMatch in
 * matchId and fileName in filePath.
 */
public final class MessageTable extends TableHelper {

	public MessageTable(Context internalContext) {
		super(internalContext);
		tableName = "Message";
		// The table is created on each construction; IF NOT EXISTS makes this a no-op after the
		// first time.
		SQLiteDatabase database = this.getWritableDatabase();
		onCreate(database);
	}

	public final List<DeviceStatus> getMessagesByMatch(int matchId) {
		ArrayList<DeviceStatus> messages = new ArrayList<DeviceStatus>();
		// Returns an empty list when the match has no messages.
		String selectQuery = "SELECT * FROM " + tableName + " WHERE idMatch = " + matchId;
		SQLiteDatabase queryDatabase = this.getWritableDatabase();
		Cursor selectionCursor = queryDatabase.rawQuery(selectQuery, null);

		if (selectionCursor.moveToFirst()) {
			do {
				DeviceStatus message = new DeviceStatus();
				// Index order is id, senderName, idTypeMessage, idMatch, date, fileName, matching
				// the CREATE TABLE statement; integer columns are read as strings and parsed back
				// to ints.
				message.setId(Integer.parseInt(selectionCursor.getString(0)));
				message.setUserName(selectionCursor.getString(1));
				message.setType(Integer.parseInt(selectionCursor.getString(2)));
				message.setMatchId(Integer.parseInt(selectionCursor.getString(3)));
				message.setDate(MediaUtils.parseDate(selectionCursor.getString(4), "yyyy-MM-dd HH:mm:ss"));
				message.setFilePath(selectionCursor.getString(5));
				messages.add(message);
			} while (selectionCursor.moveToNext());
		}
		selectionCursor.close();

		return messages;
	}

	public final void insertMessage(DeviceStatus message) {
		SQLiteDatabase database = this.getWritableDatabase();
		// Stored in the pattern that getMessagesByMatch parses back.
		String messageDate = MediaUtils.formatDate(message.getDate(), "yyyy-MM-dd HH:mm:ss");
		ContentValues insertValues = new ContentValues();

		// An id of 0 leaves id out, so SQLite assigns it.
		if (message.getId() != 0) {
			insertValues.put("id", message.getId());
		}

		insertValues.put("senderName", message.getUserName());
		insertValues.put("idTypeMessage", message.getType());
		insertValues.put("idMatch", message.getMatchId());
		insertValues.put("date", messageDate);
		insertValues.put("fileName", message.getFilePath());

		database.insert(tableName, null, insertValues);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// idMatch points to Match(id). Deleting a match removes its messages.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName
				+ "(id INTEGER PRIMARY KEY,senderName TEXT,idTypeMessage INTEGER,idMatch INTEGER,date TEXT,fileName TEXT,FOREIGN KEY(idMatch) REFERENCES Match(id) ON DELETE CASCADE )");
	}
}
