/*
 * Stateless static helpers that send an SMS, map terminal codes and ids to display values, count
 * unread rows and read manifest metadata. The lookup methods read the shared GlobalParams
 * collections dict, terminalList and configs. When nothing matches they fall back to a default: an
 * empty string, 0, or the input itself. The private constructor blocks instantiation.
 */
package com.selravan.kids.extra;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;

import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.net.TerminalListResult;

import java.util.Map;

public class CommonUtils {
	private CommonUtils(){
		
	}
	public static void sendMsg(Context context,String msg,String number) {
		// The sent-status PendingIntent broadcasts this action with request code 0 and no flags,
		// so every call gets an equal PendingIntent. No delivery-report intent is passed.
		Intent intent = new Intent("action_delete_message");
		PendingIntent sentPI = PendingIntent
				.getBroadcast(context, 0, intent, 0);

		SmsManager sm = SmsManager.getDefault();
		sm.sendTextMessage(number, null, msg, sentPI, null);
	}
	
	public static String getMachineName(int machinetype){
		// Codes 1 to 4 select a fixed label; every other code, including 0 and negatives, returns
		// this default.
		String machinename = "终端";
		switch (machinetype) {
		case 1:
			machinename = "学生卡";
			break;
		case 2:
			machinename = "手表";
			break;
		case 3:
			machinename = "物流跟踪器";
			break;
		case 4:
			machinename = "宠物跟踪器";
			break;

		default:
			break;
		}
		return machinename;
	}
	
	public static String getName(String terminalid){
		String name = "";
		try {
			// A missing dict entry makes get return null and the field access throw, and the empty
			// catch turns that, like any other exception, into "". A found name is wrapped in
			// double quotes, so abc becomes "abc".
			name = "\""+GlobalParams.dict.get(terminalid).name+"\"";
		} catch (Exception e) {
		}
		return name;
	}
	public static String idToName(String terminalid){
		String name = "";
		try {
			// Same lookup without the quotes; a missing id gives "".
			name =GlobalParams.dict.get(terminalid).name;
		} catch (Exception e) {
		}
		return name;
	}
	public static int idToGender(String terminalid){
		int gender = 0;
		try {
			gender =GlobalParams.dict.get(terminalid).gender;
		} catch (Exception e) {
		}
		return gender;
	}
	
	public static String getUserTerminalId(String terminalid){
		String userterminalid = "";
		// A linear scan returns the first match, and no match gives "".
		for (TerminalListResult item : GlobalParams.terminalList) {
			if (item.terminalid.equals(terminalid)) {
				userterminalid = item.userterminalid;
				break;
			}
		}
		return userterminalid;
	}
	
	public static int userterminalidToGender(String userterminalid) {
		int gender = 0;
		String terminalid = null;
		for (TerminalListResult item : GlobalParams.terminalList) {
			if (item.userterminalid.equals(userterminalid)) {
				terminalid = item.terminalid;
				break;
			}
		}
		// A terminal that is listed but absent from dict gives 0, as idToGender does.
		if (terminalid != null) {
			gender = idToGender(terminalid);
		}
		return gender;
	}
	
	public static String imeiToName(String imei){
		// Defaults to the imei itself, so an unlisted device, or one whose terminal has no dict
		// entry, is shown by its imei.
		String name = imei;
		String terminalid = null;
		for (Map.Entry<String, TerminalConfigResult> item : GlobalParams.configs.entrySet()) {
			if (imei.equals(  item.getValue().imei)) {
				terminalid = item.getKey();
				break;
			}
		}
		if (terminalid != null) {
			QueryUserTerminalInfoResult result = GlobalParams.dict.get(terminalid);
			if (result != null)  name = result.name;
		}
		return name;
	}
	
	public static int getMsgCount(Context context,String terminalid, Uri uri){
		int count=0;
		ContentResolver cr = context.getContentResolver();
		// Counts rows with isread = 0 for this terminal and the current GlobalParams.userid. Only
		// _id is fetched because only the row count is used.
		Cursor cursor = cr.query(uri, new String[]{"_id"},"terminalid = ? and userid = ? and isread = 0", new String[]{terminalid,GlobalParams.userid}, null);
		// A null cursor, which query may return, gives 0.
		if(cursor!=null){
			count=cursor.getCount();
			cursor.close();
		}
		return count;
	}
	
	public static String getMetaValue(Context context, String metaKey) {
		if (context == null || metaKey == null) {
			return null;
		}
		String apiKey = null;
		// A missing package, a missing meta-data bundle, or an absent key all end with null.
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (null != ai) {
				Bundle bundle = ai.metaData;
				if (null != bundle) {
					apiKey = bundle.getString(metaKey);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return apiKey;
	}
}
