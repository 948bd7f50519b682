/*
 * Wraps one private preferences file, named by SHARED_PREFERENCES_NAME, behind a lazily created
 * shared instance. Values are written with saveSharedPreferences and read back with the typed
 * getters, which take defaults for absent keys.
 */
package com.selravan.kids.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
	public static final String COMPEL_ALERT = "compel_alert";
	public static final String NO_DISTURBING = "no_distutbind";
	/**
	 * Switch settings are stored as ints, 1 for on and 0 for off, rather than as booleans.
	 */
	public static final int COMPEL_ALERT_VALUE_ON = 1;
	public static final int COMPEL_ALERT_VALUE_OFF = 0;
	public static final int NO_DISTURBING_VALUE_ON=1;
	public static final int NO_DISTURBING_VALUE_OFF=0;
	public static final String SHARED_PREFERENCES_NAME = "zai_na_er";
	private static SharedPreferencesUtils mSharedPreferencesUtils;
	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static SharedPreferencesUtils getInstance(){
		if(null == mSharedPreferencesUtils){
			mSharedPreferencesUtils = new SharedPreferencesUtils();
		}
		return mSharedPreferencesUtils;
	}
	/**
	 * Only String, Boolean and Integer values are stored. Any other type, or null, writes nothing,
	 * though commit still runs synchronously.
	 */
	public void saveSharedPreferences(Context context,String key,Object value){
		SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		if(value instanceof String){
			editor.putString(key, (String)value);
		}else if(value instanceof Boolean){
			editor.putBoolean(key, (Boolean)value);
		}else if(value instanceof Integer){
			editor.putInt(key, (Integer)value);
		}
		editor.commit();
	}
	public String getStringValue(Context context,String key,String defaultValue){
		SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		return preferences.getString(key, defaultValue);
	}
	public int getIntValue(Context context,String key,int defaultValue){
		SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		return preferences.getInt(key, defaultValue);
	}
}
