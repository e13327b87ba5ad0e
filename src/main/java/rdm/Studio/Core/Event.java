/*
 * Stores event log rows (title, time, path) in the EventInfo table and reads them back as
 * EventInfo objects. Constructing with a Context creates the table; insert writes this object's
 * three fields, GetEventList returns every row, and Del drops the table.
 */
package rdm.Studio.Core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件记录: the event log table, kept like Flow's counters. Every method opens and closes its own
 * database.
 */
public class Event {
	static final String TableName = "EventInfo";
	/**
	 * Query order matches EventInfo's constructor arguments: index 0 is the title, 1 the time, 2
	 * the path.
	 */
	static final String[] TableColumn = new String[] { "Title", "Time", "Path" };
	private Context context;
	private String title;
	private String time;
	private String path;

	public Event() {
	}

	/**
	 * Creates the table if it is missing.
	 */
	public Event(Context context) {
		this.context = context;
		DatabaseHelper.Exec(context, "CREATE TABLE IF NOT EXISTS " + TableName
				+ " (Id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "Title TEXT," + "Time TEXT," + "Path TEXT" + ")");
	}

	public Event(Context context, String title, String time, String path) {
		// Chaining to Event(Context) makes sure the table exists before insert runs.
		this(context);
		this.title = title;
		this.time = time;
		this.path = path;
	}

	// 插入
	public void insert() {
		ContentValues tmpCV = new ContentValues();
		tmpCV.put("Title", title);
		tmpCV.put("Time", time);
		tmpCV.put("Path", path);
		// insert needs the context set by a Context constructor; the no-argument constructor
		// leaves it null.
		DatabaseHelper dbHelper = new DatabaseHelper(context, null);
		try {
			dbHelper.getWritableDatabase().insert(TableName, null, tmpCV);
		} finally {
			dbHelper.close();
		}
	}

	/**
	 * 获取事件列表, newest first.
	 */
	public List<EventInfo> GetEventList() {
		List<EventInfo> V = new ArrayList<EventInfo>();
		DatabaseHelper dbHelper = new DatabaseHelper(context, null);
		try {
			Cursor cursor = dbHelper.getWritableDatabase().query(TableName,
					TableColumn, null, null, null, null, "Id desc");
			while (cursor.moveToNext()) {
				V.add(new EventInfo(cursor.getString(0), cursor.getString(1),
						cursor.getString(2)));
			}
			cursor.close();
		} catch (SQLException ex) {
			// On an SQL error any rows read so far are dropped and an empty list is returned,
			// never a partial one.
			V.clear();
		} finally {
			dbHelper.close();
		}
		return V;
	}

	/**
	 * 删除事件表; constructing Event(Context) again recreates it.
	 */
	public boolean Del(Context context) {
		this.context = context;
		return DatabaseHelper.Exec(context, "drop table " + TableName);
	}
}
