/*
 * SQLiteOpenHelper that forwards its create and upgrade events to the callback of its registered
 * entry. It passes the registration name along so that a single callback can serve several files.
 */
package com.syvitra.wiss.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {
    
    final DatabaseManager manager;
    private final DatabaseEntry entry;
    private final String name;

    DatabaseHelper(DatabaseManager mgr, Context context, String dbName, SQLiteDatabase.CursorFactory factory,
            int version, DatabaseEntry entry, String name) {
        // DatabaseManager passes its dbName as both the file name and the callback name, so the
        // two always match.
        super(context, dbName, factory, version);
        this.manager = mgr;
        this.entry = entry;
        this.name = name;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        entry.callback.onCreate(name, db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        entry.callback.onUpgrade(name, db, oldVersion, newVersion);
    }

}
