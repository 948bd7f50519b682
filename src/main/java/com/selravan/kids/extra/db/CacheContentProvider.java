/*
 * Serves query, insert, update and delete for two URIs. Each URI is mapped to a table name through
 * a static UriMatcher, and the call runs on the database of the DBOpenHelper instance. Query
 * cursors watch their URI for changes, and writes that touch at least one row notify that URI, so
 * observers' cursors reload. Selection, projection and sort order pass straight through to SQLite.
 */
package com.selravan.kids.extra.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Exposes the pedometer and account tables of DBOpenHelper's cache database. Authority
 * "com.selravan.kids.cache"; a URI outside the two tables does nothing (null / 0).
 */
public class CacheContentProvider extends ContentProvider {
	private static final String AUTHORITY = "com.selravan.kids.cache";
	public static final Uri PEDOMETER_URI = Uri.parse("content://" + AUTHORITY + "/pedometer");
	public static final Uri ACCOUNT_URI = Uri.parse("content://" + AUTHORITY + "/account");

	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		matcher.addURI(AUTHORITY, "pedometer", 1);
		matcher.addURI(AUTHORITY, "account", 2);
	}

	private DBOpenHelper helper;

	/**
	 * Codes 1 and 2 only bind the URIs to tables. Any other URI, including one with an appended id
	 * such as .../pedometer/5, maps to null.
	 */
	private static String table(Uri uri) {
		switch (matcher.match(uri)) {
		case 1:
			return "pedometer";
		case 2:
			return "account";
		default:
			return null;
		}
	}

	@Override
	public boolean onCreate() {
		helper = DBOpenHelper.getInstance(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String table = table(uri);
		if (table == null) {
			return null;
		}
		Cursor cursor = helper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
		// Lets observers of this URI see the notifyChange calls made by insert, update and delete.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Neither table declares a MIME type.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		if (table == null) {
			return null;
		}
		long id = helper.getWritableDatabase().insert(table, null, values);
		// SQLite's insert returns -1 on failure, which becomes a null URI with no notification.
		if (id < 0) {
			return null;
		}
		getContext().getContentResolver().notifyChange(uri, null);
		// The new row id is appended to the table URI, so id 7 gives .../pedometer/7.
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String table = table(uri);
		if (table == null) {
			return 0;
		}
		int count = helper.getWritableDatabase().delete(table, selection, selectionArgs);
		// A delete that removes nothing sends no notification, so observers don't reload for a
		// no-op; update behaves the same way.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String table = table(uri);
		if (table == null) {
			return 0;
		}
		int count = helper.getWritableDatabase().update(table, values, selection, selectionArgs);
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}
}
