/*
 * Defines the push database file at version 3 and the eight tables that the content provider reads
 * and writes, each named after its provider path. One lazily created static instance is shared, so
 * every caller uses one helper and one database connection pool.
 */
package com.selravan.kids.extra.push;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqlitOpenHelper extends SQLiteOpenHelper {

    private static MySqlitOpenHelper helper;

    /**
     * The helper is built from the first caller's context; contexts passed on later calls are
     * ignored.
     */
    public static MySqlitOpenHelper getInstance(Context context) {
        if (helper == null)
            helper = new MySqlitOpenHelper(context);
        return helper;
    }

    private MySqlitOpenHelper(Context context) {
        // At version 3, SQLiteOpenHelper runs onCreate for a new file and onUpgrade when the
        // stored version is lower.
        super(context, "eqc_kids_push.db", null, 3);
    }

    /**
     * 创建数据库表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table shares _id, userid, terminalid, isread, time and date; the remaining columns
        // differ per table.
        db.execSQL("CREATE TABLE authpass( _id integer primary key autoincrement,userid text,terminalid text,isread integer, ispass integer,imei text ,time text,date text)");
        db.execSQL("CREATE TABLE authphone( _id integer primary key autoincrement,userid text,terminalid text,isread integer, isauth integer,imei text ,time text,logid text,phone text,date text)");
        db.execSQL("CREATE TABLE ownerchange( _id integer primary key autoincrement,userid text,terminalid text,isread integer,imei text ,time text,date text)");
        db.execSQL("CREATE TABLE kickuser( _id integer primary key autoincrement,userid text,terminalid text,isread integer,imei text ,time text,date text)");
        db.execSQL("CREATE TABLE ischager( _id integer primary key autoincrement,userid text,terminalid text,isread integer,userterminalname text,ischager integer ,time text,date text)");
        db.execSQL("CREATE TABLE islowbat( _id integer primary key autoincrement,userid text,terminalid text,isread integer,userterminalname text,islowbat integer ,time text,date text)");
        db.execSQL("CREATE TABLE pushfencing( _id integer primary key autoincrement,userid text,terminalid text,isread integer,origilng integer,origilat integer,  userterminalname text,notice integer ,time text,pushdesc text,fencingid text,fencingname text,date text)");
        db.execSQL("CREATE TABLE sosmsg( _id integer primary key autoincrement,userid text,terminalid text,isread integer,userterminalname text,origilng integer ,origilat integer,pushdesc text ,time text,date text)");
    }

    /**
     * 当数据库更新的时候 比较版本号 执行该方法
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The upgrade only creates kickuser where the older file lacks it, so the other seven
        // tables must already exist in the older file.
        db.execSQL("CREATE TABLE IF NOT EXISTS kickuser( _id integer primary key autoincrement,userid text,terminalid text,isread integer,imei text ,time text,date text)");
    }
}
