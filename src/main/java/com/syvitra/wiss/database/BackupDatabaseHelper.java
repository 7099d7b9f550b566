/*
 * Lets QuestionRepository open an older progress database through SQLiteOpenHelper without
 * changing its schema.
 */
package com.syvitra.wiss.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a progress database left by an older version, as it is, to read its programmelist.
 */
class BackupDatabaseHelper extends SQLiteOpenHelper {

	final QuestionRepository repository;

	BackupDatabaseHelper(QuestionRepository repository, Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.repository = repository;
	}

	/**
	 * Both callbacks are empty, so the helper never creates or alters tables; a missing file opens
	 * as an empty database without the expected tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
