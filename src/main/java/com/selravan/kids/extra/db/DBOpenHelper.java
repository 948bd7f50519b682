/*
 * Creates the SQLite cache file with two tables: pedometer rows keyed by user, terminal and type,
 * and account rows keyed by user and type. Both tables hold the JSON text in the result column.
 */
package com.selravan.kids.extra.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper{
	private static DBOpenHelper helper;
	/**
	 * Lazily creates one shared helper on the first call and returns the same instance on later
	 * calls.
	 */
	public static DBOpenHelper getInstance(Context context){
		if(helper==null){
			helper = new DBOpenHelper(context);
		}
		return helper;
	}
	public DBOpenHelper(Context context) {
		// Database file name with schema version 1; onCreate runs only when the file does not
		// exist yet.
		super(context, "eqc_kids_cache.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//计步
		db.execSQL("CREATE TABLE pedometer( _id integer primary key autoincrement,userid text,terminalid text,type integer,result text)");
		db.execSQL("CREATE TABLE account( _id integer primary key autoincrement,userid text,type integer,result text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
