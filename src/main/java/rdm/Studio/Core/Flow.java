/*
 * Keeps monthly and cumulative flow figures in the SQLite table FlowInfo through DatabaseHelper.
 * Constructing with only a Context creates the table if it is missing; the other constructors just
 * hold a total, month and optional date for updateTotal to write. updateTotal inserts or
 * overwrites rows, GetFlow reads them back newest first, and Del drops a table. Each method opens
 * its own helper and database and closes both in finally, so no connection outlives a call.
 */
package rdm.Studio.Core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public  class Flow {
	static final String TableName = "FlowInfo";
	/**
	 * GetFlow reads query results by position, so Total must stay first and Month second in this
	 * array.
	 */
	static final String[] TableColumn = new String[] {"Total", "Month", "Date" };
	private Context context;
	private long total;
	private long month;
	private int date;	
	public Flow(Context context) {
		this.context = context;
		// With a null context no table is created; a SQLException during creation is ignored, and
		// GetFlow then returns an empty list.
		if (this.context != null) {
			DatabaseHelper dbHelper = null;
			SQLiteDatabase db = null;
			try {
				dbHelper = new DatabaseHelper(this.context, null);
				db = dbHelper.getWritableDatabase();
				String sql = "CREATE TABLE IF NOT EXISTS "
						+ TableName
						+ " (Id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "Total INTEGER," + "Month INTEGER,"
						+ "Date INTEGER" + ")";
				db.execSQL(sql);

			} catch (SQLException ex) {
			} finally {
				if (db != null) {
					db.close();
				}
				if (dbHelper != null) {
					dbHelper.close();
				}
			}
		}
	}
	/**
	 * Leaves context null: GetFlow then returns null and Del(String) returns false until
	 * Del(Context) supplies one.
	 */
	public Flow() {
		
	}
	
	public  Flow(Context context, long fTotal, long fMonth)
	{
		this.context = context;
		total = fTotal;
		month = fMonth;
		
	}
	public  Flow(Context context, long fTotal, long fMonth,int date)
	{
		this.context = context;
		this.total = fTotal;
		this.month = fMonth;
		this.date = date;		
	}
	//修改 累计流量数据
	public void updateTotal(int flag)
	{
		DatabaseHelper dbHelper = null;
		SQLiteDatabase db = null;
		try {
			ContentValues tmpCV = new ContentValues();
			tmpCV.put("Total",total);
			tmpCV.put("Month",month);
			tmpCV.put("Date",date);
			System.out.println("date = "+date);
			dbHelper = new DatabaseHelper(context, null);				
			db = dbHelper.getWritableDatabase();
			// Flag 0 appends a new row; any other value updates with no WHERE clause, so every
			// existing row receives the same Total, Month and Date.
			if (flag==0) {
				db.insert(TableName, null, tmpCV);
			} else {
				db.update(TableName, tmpCV, null, null);
			}		
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}
	/**
	 * Yields null for a null context, and an empty list when the table has no rows or the query
	 * throws a SQLException.
	 */
	private List<FlowInfo> GetFlow(Context context) {
		List<FlowInfo> V = null;
		if (context != null) {
			V = new ArrayList<FlowInfo>();
			DatabaseHelper dbHelper = null;
			SQLiteDatabase db = null;
			try {
				dbHelper = new DatabaseHelper(context, null);
				db = dbHelper.getWritableDatabase();
				// Ordered by the autoincrement Id descending, so the most recently inserted row
				// comes first.
				Cursor cursor = db.query(TableName, TableColumn, null, null,
						null, null, "id desc");
				int RowCount = cursor.getCount();
				System.out.println(String.valueOf(RowCount)
						+ " with RowCount");
				if (RowCount > 0) {
					while (cursor.moveToNext()) {
						FlowInfo info = new FlowInfo();
						// Only Total and Month are copied into FlowInfo; the Date column is
						// fetched but not set.
						info.setTotal(cursor.getLong(0));
						info.setMonth(cursor.getLong(1));
						V.add(info);
					}
				}
				cursor.close();
			} catch (SQLException ex) {
				V.clear();
			} finally {
				if (db != null) {
					db.close();
				}
				if (dbHelper != null) {
					dbHelper.close();
				}
			}
		}
		return V;
	}

	/**
	 * 获取流量信息
	 */
	public List<FlowInfo> GetFlow() {
		return GetFlow(context);
	}
	
	/**
	 * 删除流量数据
	 * @param context 上下文
	 * @return 返回执行结果
	 */
	public boolean Del(Context context) {
		this.context = context;
		return Del(TableName);
	}

	/**
	 * 删除指定数据表
	 * 
	 * @return 返回执行结果
	 */
	public boolean Del(String TableName) {
		boolean v = false;
		if (context != null) {
			DatabaseHelper dbHelper = null;
			SQLiteDatabase db = null;
			try {
				dbHelper = new DatabaseHelper(context, null);
				db = dbHelper.getWritableDatabase();
				// Without IF EXISTS, dropping a missing table raises SQLException and the method
				// returns false; the finally block still closes the database.
				String sql = "drop table " + TableName ;
				db.execSQL(sql);
				v = true;
			} catch (SQLException ex) {
				return false;
			} finally {
				if (db != null) {
					db.close();
				}
				if (dbHelper != null) {
					dbHelper.close();
				}
			}
		}
		return v;
	}
	
	
	
}
