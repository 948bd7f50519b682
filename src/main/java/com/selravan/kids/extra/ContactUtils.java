package com.selravan.kids.extra;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

public class ContactUtils {

	/**
	 * The contact's display name for a phone number, or "" when there is none or the lookup
	 * fails (e.g. without READ_CONTACTS).
	 */
	public static String getContactName(Context context, String phone) {
		String name = "";
		Cursor cursor = null;
		try {
			Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
			cursor = context.getContentResolver().query(uri, new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String displayName = cursor.getString(0);
				if (displayName != null) {
					name = displayName;
				}
			}
		} catch (Exception e) {
			name = "";
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return name;
	}
}
