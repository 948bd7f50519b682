/*
 * Wraps one writable connection from DBHelper and offers batch saves, queries and deletes for the
 * authentication, custody log, system log and new-message tables. Writes pass values by position
 * in the DBHelper column order. Reads map columns back by name, so fields that a query does not
 * read keep their entity defaults. Each batch save runs in one transaction, so a list is stored
 * whole or not at all. getInstance caches a single instance, and closeDB closes the connection
 * that instance shares.
 */
package com.selravan.kids.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selravan.kids.entity.Authpass;
import com.selravan.kids.entity.Authphone;
import com.selravan.kids.entity.CustodyLog;
import com.selravan.kids.entity.SystemLog;
import com.selravan.kids.service.InformationService;

import java.util.ArrayList;

public class DBManager {
	/**
	 * Set on the first getInstance call with no locking; closeDB leaves it set, so after closeDB
	 * getInstance returns an instance whose connection is closed.
	 */
	private static DBManager dBManager;
	private DBHelper helper;
	private SQLiteDatabase db;

	/**
	 * Only the first caller's context reaches DBHelper; later contexts are ignored.
	 */
	public static DBManager getInstance(Context context) {
		if (dBManager == null)
			dBManager = new DBManager(context);
		return dBManager;
	}

	/* 构造函数，根据数据库的名字创建数据库 */
	public DBManager(Context context) {
		helper = new DBHelper(context);
		// Opening the database here runs DBHelper.onCreate or onUpgrade when needed, so the schema
		// exists before any method below runs.
		db = helper.getWritableDatabase();
	}

	/* 保存一个主题的认证信息 */
	public void Authpass(ArrayList<Authpass> authpasses) {
		db.beginTransaction(); // 开始事务
		try {
			for (Authpass authpass : authpasses) {
				// The null fills _id so AUTOINCREMENT assigns it; the five parameters map to
				// userterminalid, imei, ispass, terminalid and date in that order.
				db.execSQL("INSERT INTO authpasstable VALUES(null, ?,?,?,?,?)",

						new Object[] { authpass.userterminalid, authpass.imei, authpass.ispauth, authpass.terminalid,

								authpass.date });
			}
			// Without this call endTransaction rolls back; an exception from any insert skips it,
			// so none of the list is kept.
			db.setTransactionSuccessful();
		} finally {

			db.endTransaction(); // 关闭事务
		}

	}

	/* 保存自己的所有认证信息 */
	public void Authphone(ArrayList<Authphone> authphones) {
		db.beginTransaction(); // 开始事务
		try {
			for (Authphone authphone : authphones) {
				db.execSQL("INSERT INTO authphonetable VALUES(null, ?,?,?)",

						new Object[] { authphone.imei, authphone.phone, authphone.date });
			}
			db.setTransactionSuccessful();
		} finally {

			db.endTransaction(); // 关闭事务
		}

	}

	/* 根据一个sql语句查询数据库里内容，其中sql语句中where的后面带参数 */
	public Cursor queryTheCursor(String where) {
		// The argument is appended verbatim after the table name, so it must carry its own
		// keyword, e.g. "WHERE _id=3".
		return db.rawQuery("SELECT * FROM sport " + where, null);
	}

	/* 根据一个sql语句查询数据库里内容，返回所有内容，并保存在Cursor中 */
	public Cursor queryTheCursor() {
		return db.rawQuery("SELECT * FROM authpasstable", null);
	}

	/* 查询所有的认证信息 */
	public ArrayList<Authpass> QueryAuthpass() {
		ArrayList<Authpass> authpasses = new ArrayList<Authpass>();
		// Reads every authpasstable row; userterminalid is not copied back into the entity.
		Cursor cursor = queryTheCursor();
		while (cursor.moveToNext()) {
			Authpass authpass = new Authpass();
			authpass.imei = cursor.getString(cursor.getColumnIndex("imei"));
			authpass.terminalid = cursor.getString(cursor.getColumnIndex("terminalid"));
			// The ispass column feeds the ispauth field, mirroring the insert above.
			authpass.ispauth = cursor.getInt(cursor.getColumnIndex("ispass"));
			authpass.date = cursor.getString(cursor.getColumnIndex("date"));
			authpasses.add(authpass);
		}
		cursor.close();
		return authpasses;
	}

	/* 查询所有的认证号码信息 */
	public ArrayList<Authphone> QueryAuthphone() {
		ArrayList<Authphone> authphones = new ArrayList<Authphone>();
		Cursor cursor = db.rawQuery("SELECT * FROM authphonetable", null);
		while (cursor.moveToNext()) {
			Authphone authphone = new Authphone();
			authphone.imei = cursor.getString(cursor.getColumnIndex("imei"));
			authphone.phone = cursor.getString(cursor.getColumnIndex("phone"));
			authphone.date = cursor.getString(cursor.getColumnIndex("date"));

			authphones.add(authphone);
		}
		cursor.close();
		return authphones;
	}

	public void saveCustodyLogToDB(ArrayList<CustodyLog> custodyLogList) {
		db.beginTransaction(); // 开始事务
		try {
			for (CustodyLog log : custodyLogList) {
				db.execSQL("INSERT INTO custody_log VALUES(null, ?, ?, ?, ?, ?, ?,?)",
						new Object[] { log.getContent(), log.getImei(), log.getUserterminalid(), log.getTerminalname(),
								log.getFencingname(), log.getTerminalid(), log.getTime() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

	}

	public ArrayList<CustodyLog> getCustodyLogFromDB(boolean filter, String terminalid) {
		ArrayList<CustodyLog> logList = new ArrayList<CustodyLog>();
		Cursor cursor = null;
		// The filter applies only when it is requested and terminalid is non-null; otherwise all
		// rows come back.
		if (filter && terminalid != null) {
			cursor = db.query("custody_log", null, "terminalid=?",
					new String[] { terminalid }, null, null, "time desc");
		} else {
			cursor = db.query("custody_log", null, null, null, null, null,
					"time desc");
		}
		while (cursor.moveToNext()) {
			// Only _id, content and time are loaded; the other CustodyLog fields stay unset.
			CustodyLog log = new CustodyLog();
			log.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			log.setContent(cursor.getString(cursor.getColumnIndex("content")));
			log.setTime(cursor.getString(cursor.getColumnIndex("time")));
			logList.add(log);
		}
		cursor.close();
		return logList;
	}

	public void deleteOneCustodyLogFromDb(int id) {
		// _id is the primary key, so at most one row is removed, and a missing id deletes nothing.
		db.delete("custody_log", "_id=?", new String[] { String.valueOf(id) });
	}

	public void deleteAllCustodyLogFromDb() { // 删除所有的驶入驶出围栏信息
		db.delete("custody_log", null, null);
	}

	public void saveSystemLogToDB(ArrayList<SystemLog> systemLogList) { // 保存系统日志
		db.beginTransaction(); // 开始事务
		try {
			for (SystemLog log : systemLogList) {
				db.execSQL(
						"INSERT INTO system_log VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
						new Object[] { log.getState(), log.getImei(), log.getIspass(), log.getUserterminalid(),
								log.getTerminalname(), log.getTerminalid(), log.getPhone(), log.getType(),
								log.getDate() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

	}

	// 状态，IMEI，是/否通过，第三方ID，终端ID，终端号码，日志类型，日志日期
	public ArrayList<SystemLog> getSystemLogFromDB(boolean filter, String terminalid) {
		ArrayList<SystemLog> logList = new ArrayList<SystemLog>();
		Cursor cursor = null;
		if (filter && terminalid != null) {
			cursor = db.query("system_log", null,
					"terminalid=? or terminalid=''", new String[] { terminalid }, null,
					null, "time desc");
		} else {
			cursor = db.query("system_log", null, null, null, null, null,
					"time desc");
		}
		while (cursor.moveToNext()) {
			SystemLog log = new SystemLog();
			log.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			log.setState(cursor.getInt(cursor.getColumnIndex("state")));
			log.setImei(cursor.getString(cursor.getColumnIndex("imei")));
			log.setIspass(cursor.getInt(cursor.getColumnIndex("ispass")));
			log.setUserterminalid(
					cursor.getString(cursor.getColumnIndex("userterminalid")));
			log.setTerminalid(cursor.getString(cursor.getColumnIndex("terminalid")));
			log.setTerminalname(
					cursor.getString(cursor.getColumnIndex("terminalidname")));
			log.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
			log.setType(cursor.getInt(cursor.getColumnIndex("type")));
			// The time column returns to the date field, mirroring how saveSystemLogToDB wrote it.
			log.setDate(cursor.getString(cursor.getColumnIndex("time")));
			logList.add(log);
		}
		cursor.close();
		return logList;
	}

	public void deleteOneSystemLogFromDb(int id) {
		db.delete("system_log", "_id=?",
				new String[] { String.valueOf(id) });
	}

	public void deleteAllSystemLogFromDb() { // 删除所有的系统信息
		db.delete("system_log", null, null);
	}

	public void updateAceeptRejectState(int id, int state) { // 保存是否愿意添加成为好友状态
		ContentValues values = new ContentValues();
		values.put("state", state);
		db.update("system_log", values, "_id=?",
				new String[] { String.valueOf(id) });
	}

	public void insertNewMessageInfo(String terminalid, int state) { // 插入是否有新的消息的状态，终端id
		db.beginTransaction();
		try {
			// The lookup and the write share one transaction on this connection, which keeps a
			// terminal to a single row when it is inserted through this method.
			Cursor cursor = db.query("new_message", null,
					"terminalid=?", new String[] { terminalid }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				// This runs on the same connection inside the open transaction, so the update
				// commits or rolls back with it.
				updateTargetNewMessageState(terminalid, state);
			} else { // 说明这个新的状态需要加入数据库
				db.execSQL("INSERT INTO new_message VALUES(null,?,?)", new Object[] { state, terminalid });
			}
			cursor.close();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void updateNewMessageState() { // 将之前的新状态变成无状态
		ContentValues values = new ContentValues();
		values.put("state", 0);
		// Resets only the row whose terminalid equals InformationService.ALL_HAVE; other rows keep
		// their state.
		db.update("new_message", values, "terminalid=?",
				new String[] { InformationService.ALL_HAVE });
	}

	public void updateTargetNewMessageState(String terminalid, int state) { // 更新新消息的状态
		ContentValues values = new ContentValues();
		values.put("state", state);
		// Changes existing rows only; if no row has this terminalid, nothing is inserted.
		db.update("new_message", values, "terminalid=?",
				new String[] { terminalid });
	}

	public void deleteNewMessageInfo(String terminalid) {
		db.beginTransaction();
		try {
			db.delete("new_message", "terminalid=?",
					new String[] { terminalid });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public int getTargetNewMessageState(String terminalid) {
		// Returns 0 when no row exists; if several rows match, the last one read wins.
		int result = 0;
		Cursor cursor = db.query("new_message", null,
				"terminalid=?", new String[] { terminalid }, null, null, null);
		while (cursor.moveToNext()) {
			result = cursor.getInt(cursor.getColumnIndex("state"));
		}
		cursor.close();
		return result;
	}

	public int getHaveNewMessageCount() { // 新消息记录的数量
		Cursor cursor = db.query("new_message", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
		}
		// Counts every row, including rows whose state was reset to 0.
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	public boolean getHaveNewMessage() {
		return false;
	}

	/* 关闭数据库 */
	public void closeDB() {
		// Closes the connection that the cached instance holds; calls made through this DBManager
		// afterwards use the closed connection.
		db.close();
	}

}
