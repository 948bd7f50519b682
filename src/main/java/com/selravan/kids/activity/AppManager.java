package com.selravan.kids.activity;

import android.app.Activity;

import java.util.Stack;

/**
 * A stack of the open activities that registered themselves.
 */
public class AppManager {
	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized AppManager getInstatnce() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Takes the activity off the stack and finishes it unless it is already finishing or
	 * destroyed (callers do this from onDestroy).
	 */
	public synchronized void finishActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		activityStack.remove(activity);
		if (!activity.isFinishing() && !activity.isDestroyed()) {
			activity.finish();
		}
	}
}
