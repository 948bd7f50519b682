/*
 * Holds a single helper for "database.db" that owns one download table of URL, save path, total
 * size and breakpoint. Subclasses can add their own tables through the createTables and
 * deleteTables hooks. On create, the download table is built before the hooks run. On upgrade,
 * every table is dropped and onCreate runs again, so any stored download rows are lost.
 */
package com.selravan.kids.database;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

/**
 * <p>
 * lib database
 * <p>
 * 1. import it <br>
 * 2. modify the version & fill your custom table <br>
 */
public class LibDBHelper extends CommonDB {

	private static final String DATABASE_NAME = "database.db";
	/**
	 * Not final: the value is read once when the constructor passes it to CommonDB, so setVersion
	 * afterwards changes only what getVersion returns.
	 */
	private static int DATABASE_VERSION = 4;

	public static final String TB_DOWNLOAD = "download";
	public static LibDBHelper sDB;

	protected LibDBHelper(Application application) {
		super(application, DATABASE_NAME, DATABASE_VERSION);
	}

	/**
	 * The synchronized check builds one instance; sDB is public, so outside code can also replace
	 * it.
	 */
	public static synchronized LibDBHelper getInstance(Application application) {
		if (sDB == null) {
			sDB = new LibDBHelper(application);
		}
		return sDB;
	}

	public static class Download {
		public static final String URL = "url";
		public static final String SAVE_PATH = "savePath";
		public static final String TOTAL_SIZE = "totalSize";
		public static final String BREAKPOINT = "breakpoint";

		/**
		 * Builds "create table download (_id integer primary key autoincrement,url
		 * varchar,savePath varchar,totalSize long,breakpoint long)".
		 */
		public static String newCreateTableString() {
			StringBuffer sb = new StringBuffer(512);
			sb.append("create table ").append(TB_DOWNLOAD).append(" (").append(android.provider.BaseColumns._ID)
					.append(" ").append("integer primary key autoincrement").append(",").append(URL).append(" ")
					.append("varchar").append(",").append(SAVE_PATH).append(" ").append("varchar").append(",")
					.append(TOTAL_SIZE).append(" ").append("long").append(",").append(BREAKPOINT).append(" ")
					.append("long").append(")");
			return sb.toString();
		}

		public static String newDeleteTableString() {
			StringBuffer sb = new StringBuffer(64);
			sb.append("DROP TABLE IF EXISTS ").append(TB_DOWNLOAD);
			return sb.toString();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// lib create
		db.execSQL(Download.newCreateTableString());

		// outside create
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// lib upgrade
		db.execSQL(Download.newDeleteTableString());
		// outside upgrade
		deleteTables(db);
		// Recreates the download table and any tables the subclass adds in createTables.
		onCreate(db);
	}

	/**
	 * Empty by default; a subclass overrides it to add tables and pairs it with deleteTables so
	 * upgrades drop them.
	 */
	protected void createTables(SQLiteDatabase db) {
	}

	protected void deleteTables(SQLiteDatabase db) {
	}

	protected void setVersion(int v) {
		DATABASE_VERSION = v;
	}

	protected int getVersion() {
		return DATABASE_VERSION;
	}

}
