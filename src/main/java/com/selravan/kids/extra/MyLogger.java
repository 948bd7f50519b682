/*
 * Hands out one shared MyLogger, created lazily under a lock, whose i method logs any object's
 * string form at info level.
 */
package com.selravan.kids.extra;

import android.util.Log;

/**
 * Logging through android.util.Log under one tag.
 */
public class MyLogger {
	private static final String TAG = "selravan";
	private static MyLogger logger;

	public static synchronized MyLogger jLog() {
		if (logger == null) {
			logger = new MyLogger();
		}
		return logger;
	}

	public void i(Object msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
