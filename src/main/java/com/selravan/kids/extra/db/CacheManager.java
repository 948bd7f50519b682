/*
 * Caches JSON results from the network layer in a content provider and reads them back as parsed
 * objects. Pedometer entries are keyed by user id, terminal id and a type code taken from
 * ParamsType; terminal-list entries are keyed by user id and type only. Each save first looks up
 * the _id of an existing row for the key, then updates that row or inserts a new one. Each read
 * fetches the "result" column of the first matching row and parses it with NetUtils.secondParse.
 */
package com.selravan.kids.extra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.selravan.kids.extra.ConstantValues.ParamsType;
import com.selravan.kids.extra.NetUtils;
import com.selravan.kids.extra.net.QueryStepDayListResult;
import com.selravan.kids.extra.net.QueryStepHourListResult;
import com.selravan.kids.extra.net.TerminalListResult;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CacheManager {
	/**
	 * Pedometer-table selection; its placeholders are filled in this order from the user id, the
	 * terminal id and the type code as text.
	 */
	private final static String DEFAULT_SELECTION = "userid=? and terminalid=? and type = ?";
	/**
	 * Account-table selection, which leaves out the terminal because that table has no terminalid
	 * column.
	 */
	private final static String DEFAULT_SELECTION2 = "userid=? and type = ?";

	/**
	 * Returns null when any argument is null or no non-empty JSON is cached for this key;
	 * otherwise returns the cached JSON parsed into the result class.
	 */
	public static QueryStepHourListResult getStepHourList(Context context,String userid,String terminalid){

		if(userid==null || terminalid==null || context ==null){
			return null;
		}
		return queryDB(context, CacheContentProvider.PEDOMETER_URI, DEFAULT_SELECTION, new String[]{userid,terminalid,ParamsType.QueryStepHourListParams+""} ,QueryStepHourListResult.class);
	}

	public static QueryStepDayListResult getStepDayList(Context context,String userid,String terminalid){
		if(userid==null || terminalid==null || context ==null){
			return null;
		}
		return queryDB(context, CacheContentProvider.PEDOMETER_URI, DEFAULT_SELECTION, new String[]{userid,terminalid,ParamsType.QueryStepDayListParams+""} ,QueryStepDayListResult.class);
	}

	/**
	 * Falls back to "0" both for null arguments and for a missing or empty stored value, so the
	 * caller always gets a string.
	 */
	public static String getStepCount(Context context,String userid,String terminalid){
		String count="0";
		if(userid==null || terminalid==null || context ==null){
		}else{
			count = getResult(context, CacheContentProvider.PEDOMETER_URI, DEFAULT_SELECTION, new String[]{userid,terminalid,ParamsType.QueryStepCountParams+""});
			if(TextUtils.isEmpty(count)){
				count="0";
			}
		}
		return count;
	}

	/**
	 * The count is stored as decimal text, so 1234 is saved as "1234" and getStepCount later
	 * returns "1234" unchanged.
	 */
	public static void savaStepCount(Context context,String userid,String terminalid,int count){
		if(userid==null || terminalid==null || context ==null){
			return;
		}
		// Finds the _id of a row already stored for this key, so the save overwrites that row
		// instead of adding another.
		String exist = exists(context, CacheContentProvider.PEDOMETER_URI, DEFAULT_SELECTION, new String[]{userid,terminalid,ParamsType.QueryStepCountParams+""});
		
		ContentValues values = getContentValues(userid, terminalid, ParamsType.QueryStepCountParams, count+"");
		save2DB(context, CacheContentProvider.PEDOMETER_URI, values, exist);
	}

	public static void saveStepHourList(Context context,String userid,String terminalid,String result){
		if(userid==null || terminalid==null || context ==null){
			return;
		}
		String exist = exists(context, CacheContentProvider.PEDOMETER_URI, DEFAULT_SELECTION, new String[]{userid,terminalid,ParamsType.QueryStepHourListParams+""});
		ContentValues values = getContentValues(userid, terminalid, ParamsType.QueryStepHourListParams, result);
		save2DB(context, CacheContentProvider.PEDOMETER_URI, values, exist);
	}
	public static void saveStepDayList(Context context,String userid,String terminalid,String result){
		if(userid==null || terminalid==null || context ==null){
			return;
		}
		String exist = exists(context, CacheContentProvider.PEDOMETER_URI, DEFAULT_SELECTION, new String[]{userid,terminalid,ParamsType.QueryStepDayListParams+""});
		ContentValues values = getContentValues(userid, terminalid, ParamsType.QueryStepDayListParams, result);
		save2DB(context, CacheContentProvider.PEDOMETER_URI, values, exist);
	}
	
	public static List<TerminalListResult> getTerminallist(Context context,String userid){
		if(context==null || userid==null){
			return null;
		}
		// The anonymous TypeToken subclass captures the generic List<TerminalListResult> type,
		// which a Class cannot express, so the Type overload of queryDB is used.
		return queryDB(context, CacheContentProvider.ACCOUNT_URI, DEFAULT_SELECTION2, new String[]{userid,ParamsType.TerminalListParams+""}, new TypeToken<List<TerminalListResult>>(){
		}.getType());
	}
	public static void saveTerminallist(Context context,String userid,String result){
		if(context==null || userid==null){
			return ;
		}
		String exist = exists(context, CacheContentProvider.ACCOUNT_URI, DEFAULT_SELECTION2, new String[]{userid,ParamsType.TerminalListParams+""});
		ContentValues values = getContentValues(userid, ParamsType.TerminalListParams, result);
		save2DB(context, CacheContentProvider.ACCOUNT_URI, values, exist);
	}


	/**
	 * A non-null exist is taken as the _id of the row to update by "_id=?"; a null exist inserts
	 * the values as a new row.
	 */
	private static void save2DB(Context context, Uri uri,
			ContentValues values, String exist) {
		if(exist!=null){
			context.getContentResolver().update(uri, values, "_id=?", new String[]{exist});
		}else{
			context.getContentResolver().insert(uri, values);
		}
	}

	private static ContentValues getContentValues(String userid,
			String terminalid, int methodCode, String result) {
		ContentValues values = new ContentValues();
		values.put("userid", userid);
		values.put("terminalid", terminalid);
		values.put("type", methodCode);
		values.put("result", result);
		return values;
	}

	/**
	 * Overload for the account table, which stores no terminalid.
	 */
	private static ContentValues getContentValues(String userid, int methodCode, String result) {
		ContentValues values = new ContentValues();
		values.put("userid", userid);
		values.put("type", methodCode);
		values.put("result", result);
		return values;
	}

	/**
	 * Returns the first matching row's _id as a string, or null when nothing matches.
	 */
	private static String exists(Context context, Uri uri, String selection,
			String[] selectionArgs) {
		return queryDB(context, uri, selection, selectionArgs, BaseColumns._ID);
	}
	private static String getResult(Context context, Uri uri, String selection,
			String[] selectionArgs) {
		return queryDB(context, uri, selection, selectionArgs, "result");
	}

	/**
	 * Projects only the requested column and reads index 0 of the first row; any further rows are
	 * ignored. Returns null when the cursor is null or empty, and closes the cursor after reading.
	 */
	private static String queryDB(Context context, Uri uri, String selection,
			String[] selectionArgs, String columnName) {
		String result = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[]{columnName}, selection, selectionArgs, null);
		
		if(cursor!=null){
			if(cursor.moveToFirst()){
				result = cursor.getString(0);
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Empty or missing JSON skips parsing and yields null; otherwise NetUtils.secondParse turns
	 * the JSON into clazz.
	 */
	private static <T> T queryDB(Context context, Uri uri, String selection,
			String[] selectionArgs,Class<T> clazz) {
		T result = null;
		String json = getResult(context, uri, selection, selectionArgs);
		if(!TextUtils.isEmpty(json)){
			result = NetUtils.secondParse(clazz, json);
		}
		return result;
	}
	
	/**
	 * Same as the Class overload, but takes a reflective Type so that generic targets such as
	 * lists can be parsed.
	 */
	private static <T> T queryDB(Context context, Uri uri, String selection,String[] selectionArgs, Type type) {
		T result = null;
		String json = getResult(context, uri, selection, selectionArgs);
		if(!TextUtils.isEmpty(json)){
			result = NetUtils.secondParse(type, json);
		}
		return result;
	}

}
