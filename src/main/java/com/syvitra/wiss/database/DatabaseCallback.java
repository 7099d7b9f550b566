/*
 * Hooks that DatabaseHelper forwards to; the registered name tells one callback which database is
 * being created or upgraded.
 */
package com.syvitra.wiss.database;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseCallback {
    public void onCreate(String name, SQLiteDatabase db);
    public void onUpgrade(String name, SQLiteDatabase db, int oldVersion, int newVersion);
}
