/*
 * Singleton that registers the app's two SQLite files, common.db and question.db, with
 * DatabaseManager at schema version 3 and acts as their create/upgrade callback. After init, each
 * getter opens its file through the manager, which builds the helper on first use. onCreate builds
 * the draw and programme tables for common.db, and onUpgrade only logs.
 */
package com.syvitra.wiss.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class AppDatabases implements DatabaseCallback {
	public static final int VERSION = 3;
	public static final String COMMON_DB_NAME = "common.db";
	public static final String QUESTION_DB_NAME = "question.db";

	private static AppDatabases instance = null;
	private Context context = null;

	public static AppDatabases getInstance() {
		if (null == instance) {
			instance = new AppDatabases();
		}

		return instance;
	}
	
	public SQLiteDatabase getDatabase(String dbName)
	{
		return DatabaseManager.getInstance().openDatabase(context, dbName);
	}

	/**
	 * Must run before any getter, because opening an unregistered name throws. The context stored
	 * here is handed to each helper when that file is first opened.
	 */
	public void init(Context cxt) {
		this.context = cxt;
		DatabaseManager.getInstance().register(COMMON_DB_NAME, VERSION, this);
		DatabaseManager.getInstance().register(QUESTION_DB_NAME, VERSION, this);
	}

	@Override
	public void onCreate(String name, SQLiteDatabase db) {
		Log.v("wissdb", "db onCreate:"+name);
		// Only common.db gets tables here; a newly created question.db file is left without
		// tables.
		if (name.equals(COMMON_DB_NAME)) {
			db.execSQL(DbConstants.CREATE_DRAW_TABLE);
			db.execSQL(DbConstants.CREATE_PROGRAMME_TABLE);
		}
	}

	@Override
	public void onUpgrade(String name, SQLiteDatabase db, int oldVersion,
			int newVersion) {
		Log.v("wissdb", "db onUpgrade:"+oldVersion+" "+newVersion);
	}
	
	/**
	 * Closing drops both registrations, so init must be called again before any database can be
	 * reopened.
	 */
	public void closeAll()
	{
		DatabaseManager.getInstance().closeAll();
	}
	
	public SQLiteDatabase getCommonDatabase()
	{
		return DatabaseManager.getInstance().openDatabase(context, COMMON_DB_NAME);
	}

	public SQLiteDatabase getQuestionDatabase()
	{
		return DatabaseManager.getInstance().openDatabase(context, QUESTION_DB_NAME);
	}
}
