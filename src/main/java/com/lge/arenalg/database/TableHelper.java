/*
 * Opens the one shared SQLite database at version 1 for every table wrapper, keeps the context for
 * subclasses, and enforces foreign keys on each connection it opens.
 */
package com.lge.arenalg.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the three table wrappers. They share one database file; each subclass sets its
 * tableName and makes its own table in onCreate.
 */
public abstract class TableHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "arena.db";
	private static final int DATABASE_VERSION = 1;

	protected Context context;
	protected String tableName;

	public TableHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onConfigure(SQLiteDatabase db) {
		// onConfigure runs on every connection before onCreate or onUpgrade, so cross-table
		// foreign keys are enforced from the first table created.
		db.setForeignKeyConstraintsEnabled(true);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
