package com.syvitra.wiss.question;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Process-wide registry of named databases; getInstance is unsynchronized, so first access should
 * come from one thread.
 */
public class SqliteDbManager{
	private static SqliteDbManager mDbManager =null;
	public static SqliteDbManager getInstance(){
		if(mDbManager==null){
			mDbManager = new SqliteDbManager();
		}
		return mDbManager;
	}
	
	//支持多个数据库打开，来满足公共及个人账户dbs的需求
	HashMap<String, DbInfo> mAllDatabases = new HashMap<String, DbInfo>();
	
	/**
	 * 给数据库回调接口，当数据库创建或升级版本时可得到回调
	 * @note someone will implement the interface when this interface provided, we have to carefully handle this kinds of callbacks
	 *  because of it is uncontrollable here
	 *
	 */
	public static interface DbInitCallBack{
		/**
		 * callback while initializing the database 
		 * @param db sqlite database ID
		 */
		void  	onCreate(String dbName, SQLiteDatabase db);
		
		/**
		 * callback while database upgrade
		 * @param db sqlite database ID
		 * @param oldVer old version ID
		 * @param newVer new version ID
		 */
		void  	onUpgrade(String dbName, SQLiteDatabase db, int oldVer,  int newVer);
	}
	
	/**
	 * 调用者注册自己的database name和version，没有注册成功之前将不能打开该数据库
	 * @param dbName database name
	 * @param version database version
	 */
	public void registerAppDataBase(String dbName, int version, DbInitCallBack callBack){
		// Registering a name twice keeps the first version and callback; later calls are silently
		// ignored.
		if (mAllDatabases.get(dbName) == null){
			SqliteDbManager.DbInfo info = new SqliteDbManager.DbInfo(dbName, version, callBack);
			mAllDatabases.put(dbName, info);
		}
	}
	
	public boolean isOpenDatabase(String dbName){
		return mAllDatabases.containsKey(dbName);
	}
	
	/**
	 * get a writable database
	 * @param context the context
	 * @param dbName a unique name for your database under your scope.
	 * @return the database handler
	 */
	public SQLiteDatabase getDataBase(Context context, String dbName){
		// A database must be registered first; after closeDataBase it must be registered again
		// before it can be opened.
		DbInfo info = mAllDatabases.get(dbName);
		if (info == null)
			throw new IllegalStateException("dbName:[" + dbName + "] not registered or has already closed");
		// The open helper is built lazily once per name, so the Context passed on the first call
		// is the one kept.
		if (info.mOpenHelper == null){
			SQLiteOpenHelper openhelper = new SQLiteOpenHelper(context, dbName, null, info.mVer){
				@Override
				public void onCreate(SQLiteDatabase db) {
					info.mCallBack.onCreate(dbName, db);
				}
				
				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
					info.mCallBack.onUpgrade(dbName, db, oldVer, newVer);
				}
				
			};
			info.mOpenHelper = openhelper;
		}
		// Repeated calls return the helper's cached writable database; the first call may run
		// onCreate or onUpgrade.
		return info.mOpenHelper.getWritableDatabase();
	}
	/**
	 * 关闭调用者指定的数据库
	 * @param dbName 数据库名称
	 */
	public void closeDataBase(String dbName){
		DbInfo info = mAllDatabases.get(dbName);
		if (info == null)
			throw new IllegalStateException("dbName: [" + dbName + "] not open or has closed");
		// mOpenHelper is null if getDataBase was never called for this name, so there is nothing
		// to close in that case.
		if (info.mOpenHelper != null)
			info.mOpenHelper.close();
		mAllDatabases.remove(dbName);
	}
	
	/**
	 * 关闭所有数据库
	 */
	public void closeAll(){
		// closeDataBase removes from the map, so this iterator walks a copy of its key set.
		Iterator<String> iterator = new ArrayList<String>(mAllDatabases.keySet()).iterator();
		while (iterator.hasNext()) {
			String dbName = iterator.next();
			closeDataBase(dbName);
		}
	}
	
	/**
	 * database information
	 *
	 */
	private class DbInfo{
		public String	mDbName;
		public int 		mVer;
		public DbInitCallBack 		mCallBack;
		public SQLiteOpenHelper		mOpenHelper;
		DbInfo(String dbName, int ver, DbInitCallBack callBack){
			mDbName = dbName;
			mVer 	= ver;
			mCallBack = callBack;
		}
	}
}
