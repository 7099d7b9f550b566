/*
 * Keeps one entry per registered database name and opens each through a helper that is built
 * lazily. register must come first. openDatabase builds the helper on first use with the context
 * given then, and returns a writable database. close shuts the helper and forgets the name, so
 * later opens throw until the name is registered again.
 */
package com.syvitra.wiss.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * A singleton that manages SQLiteOpenHelper.
 */
public class DatabaseManager {
    
    private static DatabaseManager instance = null;
    /**
     * Keys are database names as Strings; values are DatabaseEntry objects.
     */
    HashMap databases = new HashMap();
    
    public static DatabaseManager getInstance() {
        if (null == instance) {
            instance = new DatabaseManager();
        }
        return instance;
    }
    
    public SQLiteDatabase openDatabase(Context context, String dbName) {
        DatabaseEntry entry = (DatabaseEntry) databases.get(dbName);
        if( entry == null) {
            throw new IllegalStateException("dbName:["+dbName + "] not registered or has already closed");
        }
        
        // The helper is built only once, so the context passed in later calls is ignored.
        if(entry.helper == null)
            entry.helper = new DatabaseHelper(this, context, dbName, null, entry.version, entry, dbName);
        
        return entry.helper.getWritableDatabase();
    }
    
    public void register(String dbName, int version, DatabaseCallback callback) {
        // Registering the same name a second time is ignored; the first version and callback are
        // kept.
        if( databases.get(dbName) == null ) {
            DatabaseEntry entry = new DatabaseEntry(this, dbName, version, callback);
            databases.put(dbName,entry);
        }
    }
    
    public boolean isRegistered(String dbName) {
    	return databases.containsKey(dbName);
    }
    
    public void closeAll() {
        Set keys = databases.keySet();
        // iterate over a copy, close() removes entries from the map
        for(Iterator itor = new ArrayList(keys).iterator(); itor.hasNext();) {
            String dbName = (String) itor.next();
            close(dbName);
        }
    }
    
    public void close(String dbName) {
        DatabaseEntry entry = (DatabaseEntry) databases.get(dbName);
        // Closing a name twice, or closing a name that was never registered, throws.
        if (null == entry) {
            throw new IllegalStateException("dbName: [" + dbName + "] not open or has closed");
        }
        
        if (entry.helper != null)
            entry.helper.close();
        databases.remove(dbName);
    }
}
