/*
 * Registration record for one named database, holding its version and callback. The helper stays
 * null until DatabaseManager first opens that name.
 */
package com.syvitra.wiss.database;

import android.database.sqlite.SQLiteOpenHelper;

class DatabaseEntry{
    final DatabaseManager manager;
    public SQLiteOpenHelper helper;
    public String name;
    public int version;
    public DatabaseCallback callback;
    
    DatabaseEntry(DatabaseManager mgr, String name, int version, DatabaseCallback callback) {
        this.manager = mgr;
        this.name = name;
        this.version = version;
        this.callback = callback;
    }
}
