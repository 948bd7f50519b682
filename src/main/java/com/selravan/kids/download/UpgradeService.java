/*
 * Downloads the update package and mirrors its progress into one notification and several
 * broadcasts. onStart creates the target directory and hands the URL to the DownloadManager from
 * getInstance, with this service as callback. The callback methods then broadcast events and post
 * notifications through eventInfo under id 0, so each replaces the last. They stop the service on
 * cancel, error, pause or finish. The static flags isUpgrade and downloadFinish let other code see
 * whether a download is running or done.
 */
package com.selravan.kids.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selravan.kids.R;
import com.selravan.kids.database.LibDBHelper;
import com.selravan.kids.util.Constant;

import java.io.File;

/**
 * Runs the app-update download through DownloadManager. It reports progress on a single
 * notification with id 0, and reports start, cancel, failure and finish as broadcasts.
 */
public class UpgradeService extends Service implements IDownloadCallback {
	private DownloadManager mDownloadManager;
	private LibDBHelper mDB;
	// -------------------------通知栏-------------------------------
	// 通知管理器
	private NotificationManager updateNotificationManagers = null;
	// 通知栏
	private Notification updateNotification = null;
	// 通知栏跳转 Intent
	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;

	public static String APP_NAME = "儿童卫士";

	// 通知栏----------------------------------------------------------
	public static String ACTION_UPGRADE_ONDOWNBEFORE = "com.dc.filter.upgradeOnDownBefore";
	public static String ACTION_UPGRADE_ONDOWNING = "com.dc.filter.upgradeOnDowning";
	public static String ACTION_UPGRADE_ONDOWNEFINISH = "com.dc.filter.upgradeOnDownFinish";
	public static String ACTION_UPGRADE_ONDOWNERROR = "com.dc.filter.upgradeOnError";
	public static String ACTION_UPGRADE_ONCANCEL = "com.dc.filter.upgradeOnCancel";
	/**
	 * Set true when a download starts or reports progress, and false on cancel, error, finish or
	 * pause.
	 */
	public static boolean isUpgrade = false;
	/**
	 * Set true on finish; nothing in this class sets it back to false.
	 */
	public static boolean downloadFinish = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		updateNotificationManagers = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		updateNotification = new Notification();
		updateIntent = new Intent();
		updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
		updateNotification.icon = R.drawable.icon;
		updateNotification.tickerText = APP_NAME + "开始更新";
		// AUTO_CANCEL dismisses the notification when tapped and NO_CLEAR keeps it through a
		// clear-all; eventInfo copies these flags onto every notification it builds.
		updateNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		updateNotification.flags |= Notification.FLAG_NO_CLEAR;
		// The icon, ticker and flags must be set before this call because eventInfo reads them
		// from the current updateNotification.
		updateNotification = eventInfo(APP_NAME, "0%");
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onStart(Intent intent, int startId) {
		isUpgrade = true;
		mDB = LibDBHelper.getInstance(getApplication());
		mDownloadManager = DownloadManager.getInstance(getApplication(), mDB);
		try {
			File fileDir = new File(Constant.TMP_PATH);
			// Any failure while creating the directory is swallowed and the task is still added.
			if (!fileDir.exists())
				fileDir.mkdirs();
		}catch (Exception e) {
			
		}
		mDownloadManager.addTask(Constant.downloadUrl, Constant.TMP_PATH, this);
	}

	@Override
	public void onCancelDown(DownloadInfo download) {
		Intent intent = new Intent(ACTION_UPGRADE_ONCANCEL);
		sendBroadcast(intent);
		stopSelf();
		isUpgrade = false;
	}

	@Override
	public void onDownBefore() {
		Intent intent = new Intent(ACTION_UPGRADE_ONDOWNBEFORE);
		sendBroadcast(intent);
	}

	@Override
	public void onDownError(long current, float percent, DownloadInfo download) {
		sendBroadcast(new Intent(ACTION_UPGRADE_ONDOWNERROR));
		updateNotification = eventInfo(APP_NAME, "下载失败");
		updateNotificationManagers.notify(0, updateNotification);
		stopSelf();
		isUpgrade = false;
	}

	@Override
	public void onDownFinished(DownloadInfo download) {
		downloadFinish = true;
		Intent intent = new Intent(ACTION_UPGRADE_ONDOWNEFINISH);
		// Receivers get the downloaded file's path under the extra key filePath.
		intent.putExtra("filePath", download.fullPathName);
		sendBroadcast(intent);
		updateNotification = eventInfo(APP_NAME, "下载完成");
		updateNotificationManagers.notify(0, updateNotification);
		isUpgrade = false;
		stopSelf();
	}

	@Override
	public void onDowning(long current, long size, float percent, DownloadInfo download) {
		isUpgrade = true;
		// The float is truncated, so 42.7 shows as 42%. A value above 100, such as 150, shows as
		// 99, while 100.5 truncates to 100 and passes unchanged.
		int num = (int) percent;
		if(num>100)
			num = 99;
		updateNotification = eventInfo("正在下载", num + "%");
		updateNotificationManagers.notify(0, updateNotification);

	}

	@Override
	public void onPauseDown(DownloadInfo download) {
		isUpgrade = false;
		stopSelf();
	}

	@Override
	public void onResumeDown(DownloadInfo download) {
	}

	/**
	 * Builds a new notification from the icon, ticker and flags of the current updateNotification;
	 * callers store the result back there, so these values carry forward.
	 */
	private Notification eventInfo(String title, String text) {
		Notification notification = new Notification.Builder(this).setSmallIcon(updateNotification.icon)
				.setTicker(updateNotification.tickerText).setContentTitle(title).setContentText(text)
				.setContentIntent(updatePendingIntent).build();
		notification.flags |= updateNotification.flags;
		return notification;
	}
}
