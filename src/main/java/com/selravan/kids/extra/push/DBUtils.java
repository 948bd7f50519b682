package com.selravan.kids.extra.push;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * Unread message counts of MyContentProvider's tables for one user and terminal.
 */
public class DBUtils {

	private static int getUnreadCount(ContentResolver resolver, Uri uri, String userid, String terminalid) {
		int count = 0;
		Cursor cursor = resolver.query(uri, new String[] { "_id" }, "terminalid = ? and userid = ? and isread = 0",
				new String[] { terminalid, userid }, null);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	public static int getAuthPhoneDataCount(ContentResolver resolver, String userid, String terminalid) {
		return getUnreadCount(resolver, MyContentProvider.AUTHPHONE_URI, userid, terminalid);
	}

	public static int getIsChagerDataCount(ContentResolver resolver, String userid, String terminalid) {
		return getUnreadCount(resolver, MyContentProvider.ISCHAGER_URI, userid, terminalid);
	}

	public static int getIsLowbatDataCount(ContentResolver resolver, String userid, String terminalid) {
		return getUnreadCount(resolver, MyContentProvider.ISLOWBAT_URI, userid, terminalid);
	}

	public static int getOwnerChangeDataCount(ContentResolver resolver, String userid, String terminalid) {
		return getUnreadCount(resolver, MyContentProvider.OWNERCHANGE_URI, userid, terminalid);
	}

	public static int getPushFencingDataCount(ContentResolver resolver, String userid, String terminalid) {
		return getUnreadCount(resolver, MyContentProvider.PUSHFENCING_URI, userid, terminalid);
	}

	public static int getSosmsgDataCount(ContentResolver resolver, String userid, String terminalid) {
		return getUnreadCount(resolver, MyContentProvider.SOSMSG_URI, userid, terminalid);
	}
}
