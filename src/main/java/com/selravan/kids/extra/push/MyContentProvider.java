/*
 * Exposes eight SQLite tables of push records to other components through a content provider. Each
 * request's URI path is matched by a static UriMatcher to an integer code, and each switch maps
 * that code to the table of the same name. Every call then goes to one writable database that
 * onCreate opens from the shared helper singleton. Inserts and bulk inserts into every table but
 * kickuser send one change notification on MSG_URI. A URI that matches no path changes nothing.
 */
package com.selravan.kids.extra.push;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 这是有关推送的内容提供者,主要是为推送消息建立的表设置[增删改查]操作
 */
public class MyContentProvider extends ContentProvider {

    /**
     * 就是一个标识 方便以后读取这个地址的时候使用
     */
    public static final Uri MSG_URI = Uri.parse("content://com.juziwl.xiaoxin.kidsys.push/");

    /**
     * Each of these URIs ends in a path registered in the static block below, so passing it to a
     * ContentResolver reaches the table of that name; MSG_URI has no path and is used only as the
     * target of change notifications.
     */
    public static final Uri AUTHPASS_URI = Uri.parse("content://com.juziwl.xiaoxin.kidsys.push/authpass");
    public static final Uri AUTHPHONE_URI = Uri.parse("content://com.juziwl.xiaoxin.kidsys.push/authphone");
    public static final Uri OWNERCHANGE_URI = Uri.parse("content://com.juziwl.xiaoxin.kidsys.push/ownerchange");
    public static final Uri KICKUSER_URI = Uri.parse("content://com.juziwl.xiaoxin.kidsys.push/kickuser");
    public static final Uri ISCHAGER_URI = Uri.parse("content://com.juziwl.xiaoxin.kidsys.push/ischager");
    public static final Uri ISLOWBAT_URI = Uri.parse("content://com.juziwl.xiaoxin.kidsys.push/islowbat");
    public static final Uri PUSHFENCING_URI = Uri.parse("content://com.juziwl.xiaoxin.kidsys.push/pushfencing");
    public static final Uri SOSMSG_URI = Uri.parse("content://com.juziwl.xiaoxin.kidsys.push/sosmsg");

    /**
     * Codes run 1 to 8 but kickuser has 8 although it is registered fourth, so every switch below
     * keys on the code, not the order of registration; an unknown path matches NO_MATCH (-1) and
     * hits no case.
     */
    private static UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteDatabase db;

    static {
        matcher.addURI("com.juziwl.xiaoxin.kidsys.push", "authpass", 1);
        matcher.addURI("com.juziwl.xiaoxin.kidsys.push", "authphone", 2);
        matcher.addURI("com.juziwl.xiaoxin.kidsys.push", "ownerchange", 3);
        matcher.addURI("com.juziwl.xiaoxin.kidsys.push", "kickuser", 8);
        matcher.addURI("com.juziwl.xiaoxin.kidsys.push", "ischager", 4);
        matcher.addURI("com.juziwl.xiaoxin.kidsys.push", "islowbat", 5);
        matcher.addURI("com.juziwl.xiaoxin.kidsys.push", "pushfencing", 6);
        matcher.addURI("com.juziwl.xiaoxin.kidsys.push", "sosmsg", 7);
    }

    @Override
    public boolean onCreate() {
        // The database is opened once and kept for the provider's lifetime; getWritableDatabase
        // lets the helper create the tables on first use or run its upgrade step.
        this.db = MySqlitOpenHelper.getInstance(getContext()).getWritableDatabase();
        return false;
    }

    /**
     * 查询操作
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // An unmatched URI reaches the default branch and the caller gets a null cursor.
        switch (matcher.match(uri)) {

            case 1:
                // groupBy and having are always null; for example, a query on AUTHPASS_URI with
                // selection "isread=?" and args {"0"} returns the authpass rows whose isread is 0.
                cursor = this.db.query("authpass", projection, selection, selectionArgs, null, null, sortOrder);
                break;

            case 2:
                cursor = this.db.query("authphone", projection, selection, selectionArgs, null, null, sortOrder);
                break;

            case 3:
                cursor = this.db.query("ownerchange", projection, selection, selectionArgs, null, null, sortOrder);
                break;

            case 4:
                cursor = this.db.query("ischager", projection, selection, selectionArgs, null, null, sortOrder);
                break;

            case 5:
                cursor = this.db.query("islowbat", projection, selection, selectionArgs, null, null, sortOrder);
                break;

            case 6:
                cursor = this.db.query("pushfencing", projection, selection, selectionArgs, null, null, sortOrder);
                break;

            case 7:
                cursor = this.db.query("sosmsg", projection, selection, selectionArgs, null, null, sortOrder);
                break;

            case 8:
                cursor = this.db.query("kickuser", projection, selection, selectionArgs, null, null, sortOrder);
                break;

            default:
                break;
        }

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    //添加
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is dropped and the method returns the URI it was given, so callers cannot
        // learn the id from the result; an unmatched URI inserts nothing and returns the same URI.
        switch (matcher.match(uri)) {
            case 1:
                this.db.insert("authpass", "", values);
                // Observers watching MSG_URI get the same signal whichever table changed, so they
                // cannot tell from it which table it was.
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 2:
                this.db.insert("authphone", "", values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 3:
                this.db.insert("ownerchange", "", values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 8:
                // kickuser inserts, unlike the other tables, send no change notification.
                this.db.insert("kickuser", "", values);
                break;
            case 4:
                this.db.insert("ischager", "", values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 5:
                this.db.insert("islowbat", "", values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 6:
                this.db.insert("pushfencing", "", values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 7:
                this.db.insert("sosmsg", "", values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
        }
        return uri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Stays 0 when the URI matches no table.
        int result = 0;
        switch (matcher.match(uri)) {
            case 1:
                result = bulkInsertLocale("authpass", values);
                // The notification is sent even when bulkInsertLocale rolled back and returned 0.
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 2:
                result = bulkInsertLocale("authphone", values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 3:
                result = bulkInsertLocale("ownerchange", values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 8:
                result = bulkInsertLocale("kickuser", values);
                break;
            case 4:
                result = bulkInsertLocale("ischager", values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 5:
                result = bulkInsertLocale("islowbat", values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 6:
                result = bulkInsertLocale("pushfencing", values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 7:
                result = bulkInsertLocale("sosmsg", values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
        }
        return result;
    }

    /**
     * Inserts all rows inside one transaction and returns values.length only after commit. If any
     * insert returns -1, the early return skips setTransactionSuccessful, so endTransaction in
     * finally rolls back every row and 0 comes back. For example, with three rows and a failing
     * second insert the result is 0 and no row is kept; with three successes it is 3. An empty
     * array commits nothing and returns 0. A null tableName skips the database and returns 0.
     */
    private int bulkInsertLocale(String tableName, ContentValues[] values) {
        int result = 0;
        if (tableName != null) {
            db.beginTransaction();
            try {
                for (ContentValues cv : values) {
                    long rowID = db.insert(tableName, "", cv);
                    // 任一条插入失败则整体回滚
                    if (rowID < 0) {
                        // result is still 0 here, so a rolled-back batch reports zero rows.
                        return result;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // Reached only after the transaction ends without an early return, so the count covers
            // committed rows only.
            result = values.length;
        }
        return result;
    }

    //删除
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection removes every row of the matched table; no change notification is sent
        // and the method returns 0 whatever was deleted.
        switch (matcher.match(uri)) {
            case 1:
                this.db.delete("authpass", selection, selectionArgs);
                break;
            case 2:
                this.db.delete("authphone", selection, selectionArgs);
                break;
            case 3:
                this.db.delete("ownerchange", selection, selectionArgs);
                break;
            case 8:
                this.db.delete("kickuser", selection, selectionArgs);
                break;
            case 4:
                this.db.delete("ischager", selection, selectionArgs);
                break;
            case 5:
                this.db.delete("islowbat", selection, selectionArgs);
                break;
            case 6:
                this.db.delete("pushfencing", selection, selectionArgs);
                break;
            case 7:
                this.db.delete("sosmsg", selection, selectionArgs);
                break;
        }
        return 0;
    }

    //修改操作
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // A null selection rewrites every row of the matched table; no notification is sent and
        // the result is 0 in every case.
        switch (matcher.match(uri)) {
            case 1:
                this.db.update("authpass", values, selection, selectionArgs);
                break;
            case 2:
                this.db.update("authphone", values, selection, selectionArgs);
                break;
            case 3:
                this.db.update("ownerchange", values, selection, selectionArgs);
                break;
            case 8:
                this.db.update("kickuser", values, selection, selectionArgs);
                break;
            case 4:
                this.db.update("ischager", values, selection, selectionArgs);
                break;
            case 5:
                this.db.update("islowbat", values, selection, selectionArgs);
                break;
            case 6:
                this.db.update("pushfencing", values, selection, selectionArgs);
                break;
            case 7:
                this.db.update("sosmsg", values, selection, selectionArgs);
                break;
        }
        return 0;
    }

}
