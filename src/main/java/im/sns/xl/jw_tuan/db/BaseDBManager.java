/*
 * Opens a writable SQLite database named after the current user's account when a subclass is
 * constructed. Subclasses use mSQLiteDatabase until close releases it. The cls argument is not
 * used.
 */
package im.sns.xl.jw_tuan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.MainApplication;

public abstract class BaseDBManager<T> {

	Context _context;
	public BaseDBManager(Class<?> cls){
		_context = MainApplication.getInstance();
		mDatabaseHelper = new DatabaseHelper(_context, getDatabaseName());
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
	}

	private DatabaseHelper mDatabaseHelper;
	SQLiteDatabase mSQLiteDatabase;
	public String getDatabaseName() {
		// Each account gets its own file: an account "abc" opens "abc.db".
		return Global.getCurrentUser().account + ".db";
	}
	
	/**
	 * After close, mSQLiteDatabase is null, so this manager cannot be used again.
	 */
	public void close(){
		_context = null;
		mDatabaseHelper = null;
		mSQLiteDatabase.close();
		mSQLiteDatabase = null;
	}
}
