/*
 * SQLite store of apps by name and package name, used to check whether a pair was already recorded
 * before adding it. Each static helper opens the database, runs one insert or query, and closes it
 * again. The table is created on first open, and the schema has only version 1, so onUpgrade has
 * nothing to migrate.
 */
package com.dranero.escore.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class InstalledAppDb extends SQLiteOpenHelper{

	private final static String DATABASE_NAME = "installedApp.db";
	private final static int DATABASE_VERSION = 1;

    public InstalledAppDb(Context p_Context) {
        super(p_Context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        // appId and createTime are filled by SQLite, with createTime in local time, so insertApp
        // supplies only the two names.
        String sSQL =
                  "create table if not exists installedApp("
                + "appId integer primary key asc autoincrement,"
                + "appName VARCHAR(200),"
                + "packageName VARCHAR(200),"
                + "createTime timestamp default (datetime('now', 'localtime')))";

        db.execSQL(sSQL);
    }
	
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	
    }
    
	public static void insertApp(InstalledAppDb db, String appName, String packageName) {
		SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("appName", appName);
		contentValues.put("packageName", packageName);
        sqLiteDatabase.insert("installedApp", null, contentValues);
        sqLiteDatabase.close();
	}
	
	/**
	 * Returns true when no row has both the same name and the same package. An app recorded
	 * earlier under a different name still counts as not recorded.
	 */
	public static boolean isAppNotRecorded(InstalledAppDb db, String appName, String packageName) {
		SQLiteDatabase readableDatabase = db.getReadableDatabase();
		
		Cursor cursor = readableDatabase.query("installedApp", null, "appName = ? and packageName = ?", new String[]{appName, packageName}, null, null, null);
		boolean newed = cursor.getCount() == 0;
		cursor.close();
		readableDatabase.close();
		
		return newed;
	}

}
