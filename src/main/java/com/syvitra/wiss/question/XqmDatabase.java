/*
 * Registers the common and question databases with the shared SqliteDbManager under one version
 * number and serves as their create and upgrade callback. setupDataBase must run first: it stores
 * the Context and registers both names. The getters then open each database lazily through the
 * manager with that stored Context. When the databases are created, only the common one gets
 * tables (draw and programme list).
 */
package com.syvitra.wiss.question;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class XqmDatabase implements SqliteDbManager.DbInitCallBack
{
    // DATABASE
    public static final String QUESTION_DB = "question.db";
    
    public static final String COMMON_DB = "common.db";

    /** Current database version. */
    public static final int DATABASE_VERSION = 3;

    private static XqmDatabase mDataBase = null;

    private Context mContext = null;

    public static XqmDatabase getInstance()
    {
        if (mDataBase == null)
        {
            mDataBase = new XqmDatabase();
        }

        return mDataBase;
    }

    @Override
    public void onCreate(String dbName, SQLiteDatabase db)
    {
    	Log.v("jinwei", "db onCreate:" + dbName);
    	// The question database gets no tables from this callback.
    	if(dbName.equals(COMMON_DB)){
    		db.execSQL(XqmTableDefine.SQL_CREATE_DRAW);
    		db.execSQL(XqmTableDefine.SQL_CREATE_TABLE_PROGRAMME_LIST);
    	}
    }

    @Override
    public void onUpgrade(String dbName, SQLiteDatabase db, int oldVersion, int newVersion)
    {
    	// No migration is done, so an upgrade leaves existing tables and rows as they are.
    	Log.v("jinwei", "db onUpgrade:" + oldVersion + " " + newVersion);
    }

    /* 启动加载数据库 */
    public void setupDataBase(Context context)
    {
        mContext = context;
        SqliteDbManager.getInstance().registerAppDataBase(COMMON_DB, DATABASE_VERSION, this);
        SqliteDbManager.getInstance().registerAppDataBase(QUESTION_DB, DATABASE_VERSION, this);
    }

    /**
     * The manager throws IllegalStateException if the name is not registered, for example before
     * setupDataBase or after closeDatabase.
     */
    public SQLiteDatabase getDatabase(String dataBaseName)
    {
        return SqliteDbManager.getInstance().getDataBase(mContext, dataBaseName);
    }

    /**
     * Closes and unregisters every database held by the manager, not only these two, so
     * setupDataBase is needed again before any getter works.
     */
    public void closeDatabase() {
        SqliteDbManager.getInstance().closeAll();
    }
    
    public SQLiteDatabase getCommonDb()
    {
        return SqliteDbManager.getInstance().getDataBase(mContext, COMMON_DB);
    }
    
    public SQLiteDatabase getQuestionDb()
    {
        return SqliteDbManager.getInstance().getDataBase(mContext, QUESTION_DB);
    }
}
