/*
 * Creates the Match table on construction and offers reads, inserts, and a delete that also
 * removes each stored message's folder under the games directory. Dates are written and read
 * through MediaUtils with one fixed pattern. describeMatch builds the text that deleteMatch, after
 * replacing spaces with underscores, uses as the folder name, so the two must change together.
 * Messages are found through a separate MessageTable that is opened and closed within the call.
 */
package com.lge.arenalg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lge.arenalg.archive.MediaUtils;
import com.lge.arenalg.media.FileUtils;
import com.lge.arenalg.model.DeviceStatus;
import com.lge.arenalg.model.Record;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Wraps the "Match" table. A row maps to Record, with the date stored as "yyyy-MM-dd HH:mm:ss"
 * text.
 */
public final class MatchTable extends TableHelper {

	public MatchTable(Context internalContext) {
		super(internalContext);
		tableName = "Match";
		// Runs CREATE TABLE IF NOT EXISTS on every construction, so the table exists before any
		// query.
		SQLiteDatabase database = this.getWritableDatabase();
		onCreate(database);
	}

	public final Record getMatch(int matchId) {
		SQLiteDatabase database = this.getReadableDatabase();
		String selectQuery = "id=?";
		String[] fieldsSelected = new String[] {"id", "nameTeam1", "nameTeam2", "date"};
		String[] argumentsSelected = new String[] {String.valueOf(matchId)};

		Cursor selectionCursor = database.query(tableName, fieldsSelected, selectQuery, argumentsSelected, null, null, null, null);
		if (selectionCursor != null) {
			// getMatch expects the id to exist; with no matching row there is nothing at the
			// cursor and getString throws.
			selectionCursor.moveToFirst();
		}

		Record record = new Record(Integer.parseInt(selectionCursor.getString(0)), selectionCursor.getString(1), selectionCursor.getString(2), MediaUtils.parseDate(selectionCursor.getString(3), "yyyy-MM-dd HH:mm:ss"));
		selectionCursor.close();

		return record;
	}

	public final List<Record> getAllMatches() {
		ArrayList<Record> records = new ArrayList<Record>();
		String selectQuery = "SELECT * FROM " + tableName;
		SQLiteDatabase queryDatabase = this.getWritableDatabase();
		Cursor selectionCursor = queryDatabase.rawQuery(selectQuery, null);

		// Columns are read by position, which relies on SELECT * returning id, nameTeam1,
		// nameTeam2 and date in the CREATE TABLE order.
		if (selectionCursor.moveToFirst()) {
			do {
				Record record = new Record();
				record.setId(Integer.parseInt(selectionCursor.getString(0)));
				record.setTeam1(selectionCursor.getString(1));
				record.setTeam2(selectionCursor.getString(2));
				record.setDate(MediaUtils.parseDate(selectionCursor.getString(3), "yyyy-MM-dd HH:mm:ss"));
				records.add(record);
			} while (selectionCursor.moveToNext());
		}
		selectionCursor.close();

		return records;
	}

	public final void insertMatch(Record record) {
		SQLiteDatabase database = this.getWritableDatabase();
		String dateMatch = MediaUtils.formatDate(record.getDate(),
				"yyyy-MM-dd HH:mm:ss");
		ContentValues insertValues = new ContentValues();

		// An id of 0 leaves id out, so SQLite assigns the next INTEGER PRIMARY KEY.
		if (record.getId() != 0) {
			insertValues.put("id", record.getId());
		}

		insertValues.put("nameTeam1", record.getTeam1());
		insertValues.put("nameTeam2", record.getTeam2());
		insertValues.put("date", dateMatch);

		database.insert(tableName, null, insertValues);
	}

	public final String describeMatch(int matchId) {
		Record matchRecord = getMatch(matchId);
		// The result is the two team names joined by " x " followed by the date as yy-MM-dd, and
		// deleteMatch turns its spaces into underscores for the folder name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd", Locale.US);
		String dateMatch = dateFormat.format(matchRecord.getDate());
		String matchDescription = matchRecord.getTeam1() + " x " + matchRecord.getTeam2() + " " + dateMatch;
		return matchDescription;
	}

	public final void deleteMatch(Record match) {
		SQLiteDatabase database = this.getWritableDatabase();
		MessageTable messageTable = new MessageTable(context);
		List<DeviceStatus> messages = messageTable.getMessagesByMatch(match.getId());
		messageTable.close();
		// One folder removal per message. Each path is built from the message's matchId, which
		// equals match.getId() because of how the messages were queried.
		for (DeviceStatus message : messages) {
			MatchTable matchTable = new MatchTable(context);
			String matchDescription = matchTable.describeMatch(message.getMatchId());
			matchTable.close();
			String matchFolderPath = FileUtils.getGamesDirectory(context) + File.separator + matchDescription.replaceAll(" ", "_");
			File matchFolder = new File(matchFolderPath);
			FileUtils.deleteRecursively(matchFolder);
		}
		// Message rows follow through ON DELETE CASCADE (TableHelper turns foreign keys on).
		database.delete(tableName, "id = ?", new String[]{String.valueOf(match.getId())});
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName
				+ "(id INTEGER PRIMARY KEY,nameTeam1 TEXT,nameTeam2 TEXT,date TEXT)");
	}
}
