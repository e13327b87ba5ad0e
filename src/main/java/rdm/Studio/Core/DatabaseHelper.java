/*
 * Wraps SQLite access to rdm.db. Exec opens a helper, runs one statement and always closes it, so
 * no caller holds a connection between statements.
 */
package rdm.Studio.Core;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database. Each table class creates its own table with CREATE TABLE IF NOT EXISTS.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	static final String DbName = "rdm.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which is empty, so existing tables stay
	 * as they are.
	 */
	static final int Version = 1;

	public DatabaseHelper(Context context, CursorFactory factory) {
		super(context, DbName, factory, Version);
	}

	/**
	 * Runs one statement in its own connection; false on an SQL error or without a context.
	 */
	static boolean Exec(Context context, String sql) {
		if (context == null)
			return false;
		DatabaseHelper dbHelper = new DatabaseHelper(context, null);
		try {
			// getWritableDatabase creates the file on first use; only SQLException is caught, so
			// other runtime errors still propagate after close.
			dbHelper.getWritableDatabase().execSQL(sql);
			return true;
		} catch (SQLException ex) {
			return false;
		} finally {
			dbHelper.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
