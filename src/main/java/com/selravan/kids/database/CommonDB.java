package com.selravan.kids.database;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * An SQLiteOpenHelper with small table helpers. Values always go in as selection arguments.
 */
public abstract class CommonDB extends SQLiteOpenHelper {

	public CommonDB(Application application, String name, int version) {
		super(application, name, null, version);
	}

	@Override
	public abstract void onCreate(SQLiteDatabase db);

	@Override
	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	/** All columns of the rows where col equals value. The caller closes the cursor. */
	public Cursor queryAndAll(String table, String col, String value) {
		return getReadableDatabase().query(table, null, col + "=?", new String[] { value }, null, null, null);
	}

	/** The given columns (all when null) of the rows where col contains value. */
	public Cursor queryLike(String table, String[] columns, String col, String value) {
		return getReadableDatabase().query(table, columns, col + " like ?", new String[] { "%" + value + "%" }, null, null, null);
	}

	public Cursor queryAll(String table) {
		return getReadableDatabase().query(table, null, null, null, null, null, null);
	}

	/** Deletes the rows where col equals value. */
	public void deleteAll(String table, String col, String value) {
		getWritableDatabase().delete(table, col + "=?", new String[] { value });
	}

	/**
	 * Updates the rows whose keyCol equals values' keyCol value; inserts values when there is none.
	 */
	public synchronized void updateOrInsert(String table, ContentValues values, String keyCol) {
		SQLiteDatabase db = getWritableDatabase();
		int n = db.update(table, values, keyCol + "=?", new String[] { values.getAsString(keyCol) });
		if (n == 0) {
			db.insert(table, null, values);
		}
	}
}
