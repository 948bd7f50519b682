/*
 * Stores a result string under each json and type pair in the SQLite table cancel, using one
 * writable database that the constructor opens through DBHelper. getInstance lazily creates a
 * shared instance. addRecord calls hasRecord and then either inserts a new row or calls
 * updateRecord, so repeated adds for a pair rewrite its result. addRecord, getResultRecord and
 * deleteRecord hold a ReentrantLock while they work. hasRecord and updateRecord take no lock
 * themselves and are covered only when addRecord calls them. closeDB closes the database and then
 * the helper.
 */
package com.selravan.kids.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.locks.ReentrantLock;

public class CancelDBManager {
	private DBHelper helper;
	private SQLiteDatabase mDb;
	public static CancelDBManager instance;
	private ReentrantLock mLock = new ReentrantLock();

	/* 构造 */
	public CancelDBManager(Context ctx) {
		helper = new DBHelper(ctx);
		mDb = helper.getWritableDatabase();
	}

	/**
	 * Only the first caller's Context is used to build the database; ctx is ignored on later
	 * calls.
	 */
	public static CancelDBManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new CancelDBManager(ctx);
		}
		return instance;
	}

	public void addRecord(String json, String type, String result) {
		mLock.lock();
		try {
			if (mDb != null) {
				// For example, addRecord("{}","a","x") followed by addRecord("{}","a","y") leaves
				// one row for that pair, with result y.
				if (hasRecord(json, type)) {
					updateRecord(json, type, result);
				} else {
					String sql = "insert into cancel (json,type,result) values (?,?,?)";
					Object bindArgs[] = new Object[] { json, type, result };
					try {
						mDb.execSQL(sql, bindArgs);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} finally {
			// The unlock runs in finally, so an exception thrown by hasRecord still releases the
			// lock.
			mLock.unlock();
		}
	}

	public boolean hasRecord(String json, String type) {
		boolean isRecord = false;
		String querySQL = "select  * from cancel where json=? and type=?";
		Cursor cursor = mDb.rawQuery(querySQL, new String[] { json, type });
		if (cursor != null && cursor.getCount() > 0) {
			// 说明有记录
			isRecord = true;
			cursor.close();
		} else {
			// 没有记录
			isRecord = false;
			cursor.close();
		}
		return isRecord;
	}

	public void updateRecord(String json, String type, String result) {
		String sql = "update cancel set result=? where json=? and type=?";
		Object bindArgs[] = new Object[] { result, json, type };
		try {
			mDb.execSQL(sql, bindArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getResultRecord(String json, String type) {
		String result = null;
		mLock.lock();
		try {
			String querySQL = "select * from cancel where json=? and type=?";
			Cursor cursor = mDb.rawQuery(querySQL, new String[] { json, type });
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					// Reads column index 3 of each matching row. If several rows match, the last
					// one's value is returned; if none match, the result is null.
					result = cursor.getString(3);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mLock.unlock();
		return result;
	}

	public void deleteRecord() {
		mLock.lock();
		if (mDb != null) {
			try {
				String sql = "delete from cancel";
				// Deletes every row, whatever its json or type.
				mDb.execSQL(sql, new Object[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mLock.unlock();
	}

	public void closeDB() {
		// The isOpen check makes a second call do nothing. The static instance still points to
		// this closed manager afterwards.
		if (mDb != null && mDb.isOpen()) {
			mDb.close();
			helper.close();
		}
	}

}
