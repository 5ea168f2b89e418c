/*
 * Opens a SQLite file by the given name; both callbacks are empty, so no tables are created here.
 */
package im.sns.xl.jw_tuan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the per-account database file that BaseDBManager names.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade for an existing file.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context, String name) {
		super(context, name, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
