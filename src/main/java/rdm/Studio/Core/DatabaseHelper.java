package rdm.Studio.Core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database. Each table class creates its own table with CREATE TABLE IF NOT EXISTS.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	static final String DbName = "rdm.db";
	static final int Version = 1;

	public DatabaseHelper(Context context, CursorFactory factory) {
		super(context, DbName, factory, Version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
