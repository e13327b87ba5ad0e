/*
 * Keeps learned codes with their aliases in a SQLite table that each construction creates if
 * missing, and reads them back as StudyCodeInfo values in the order they were stored.
 */
package rdm.Studio.Core;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习码: the table of learned alarm codes with their aliases.
 */
public class StudyCode {
	static final String TableName = "StudyCode";
	private Context context;

	public StudyCode(Context context) {
		this.context = context;
		// IF NOT EXISTS lets every construction run this without failing or touching rows already
		// there.
		DatabaseHelper.Exec(context, "CREATE TABLE IF NOT EXISTS " + TableName
				+ " (Id INTEGER PRIMARY KEY AUTOINCREMENT," + "CodeValue TEXT," + "Alias TEXT" + ")");
	}

	public List<StudyCodeInfo> GetCodeList() {
		List<StudyCodeInfo> V = new ArrayList<StudyCodeInfo>();
		DatabaseHelper dbHelper = new DatabaseHelper(context, null);
		try {
			// Sorting by the autoincrement Id gives insertion order.
			Cursor cursor = dbHelper.getWritableDatabase().query(TableName,
					new String[] { "CodeValue", "Alias" }, null, null, null, null, "Id");
			while (cursor.moveToNext()) {
				V.add(new StudyCodeInfo(cursor.getString(0), cursor.getString(1)));
			}
			cursor.close();
		} catch (SQLException ex) {
			// An SQLException discards the rows read so far, so the caller gets an empty list, not
			// a partial one.
			V.clear();
		} finally {
			dbHelper.close();
		}
		return V;
	}
}
