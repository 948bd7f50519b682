/*
 * Defines the app's local SQLite schema of seven tables: all of them are created the first time
 * the database is opened, and all are dropped and rebuilt when the stored version differs from
 * DATABASE_VERSION. DBManager opens it through getWritableDatabase, and its positional INSERT
 * statements rely on the column order declared here.
 */
package com.selravan.kids.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "kidsystem.db";
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		// The null argument selects the default cursor factory; the name and version fix the file
		// and the schema level that onCreate and onUpgrade are checked against.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Under SQLite's affinity rules any declared type containing INT, INTERGER included, gets
		// INTEGER affinity, while LONG gets NUMERIC; VARCHAR lengths are not enforced.
		db.execSQL("CREATE TABLE  logtable" + "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "userterminalid VARCHAR(50)," + "chager INTERGER," + "lowbat INTERGER,"
				+ "origilng LONG,origilat LONG," + "terminalid VARCHAR(50)," + "date VARCHAR(50)" + ")");
		db.execSQL("CREATE TABLE authpasstable" + "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "userterminalid VARCHAR(50)," + "imei VARCHAR(50)," + "ispass INTERGER," + "terminalid VARCHAR(50),"
				+ "date VARCHAR(50)" + ")");
		db.execSQL("CREATE TABLE  authphonetable" + "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "imei VARCHAR(50)," + "phone VARCHAR(50)," + "date VARCHAR(50)" + ")");
		db.execSQL("CREATE TABLE cancel" + "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "json VARCHAR(10000),"
				+ "type VARCHAR(100)," + "result VARCHAR(10000)" + ")");
		// DBManager.saveCustodyLogToDB inserts by position, so reordering these columns changes
		// which value lands where.
		db.execSQL("CREATE TABLE custody_log" + "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "content VARCHAR(50)," + "imei VARCHAR(50)," + "userterminalid VARCHAR(50),"
				+ "terminalidname VARCHAR(50)," + "fencingname VARCHAR(50)," + "terminalid VARCHAR(50),"
				+ "time VARCHAR(50)" + ")");
		// DBManager.saveSystemLogToDB writes nine values in this exact column order, with its date
		// value going into the time column.
		db.execSQL("CREATE TABLE system_log" + "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "state INTEGER," + "imei VARCHAR(50)," + "ispass INTERGER," + "userterminalid VARCHAR(50),"
				+ "terminalidname VARCHAR(50)," + "terminalid VARCHAR(50)," + "phone VARCHAR(50),"
				+ "type INTEGER," + "time VARCHAR(50)" + ")");
		db.execSQL("CREATE TABLE new_message" + "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "state INTEGER," + "terminalid VARCHAR(50)" + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Rows in every table onCreate makes are discarded on any version change before onCreate
		// runs again.
		db.execSQL("DROP TABLE IF EXISTS logtable");
		db.execSQL("DROP TABLE IF EXISTS authpasstable");
		db.execSQL("DROP TABLE IF EXISTS authphonetable");
		db.execSQL("DROP TABLE IF EXISTS cancel");
		db.execSQL("DROP TABLE IF EXISTS custody_log");
		db.execSQL("DROP TABLE IF EXISTS system_log");
		db.execSQL("DROP TABLE IF EXISTS new_message");
		// Rebuilds the empty tables so the schema matches onCreate again.
		onCreate(db);
	}

}
