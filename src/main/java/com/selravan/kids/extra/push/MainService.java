/*
 * Background service that logs in with a stored phone number, registers push channel ids with the
 * server, and turns server-side message counts into local database rows and status-bar
 * notifications. Work is driven by one handler: onCreate and onStartCommand post requests, and the
 * handler's cases take string replies in msg.obj, keyed by numeric what codes, with each case
 * starting the next request (login, terminal list, terminal info, counts, reads). Most null
 * replies are retried after a fixed delay of one second or one minute. State is shared through
 * GlobalParams (credentials, terminal list, per-terminal info map, configs) and through
 * preferences via SPUtils. Bound clients use the binder to receive kick events and to run config
 * fetches and a blocking message reload through runnables passed to NetUtils.execute.
 */
package com.selravan.kids.extra.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompat.Builder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.selravan.kids.EQCServer;
import com.selravan.kids.R;
import com.selravan.kids.activity.MyMainActivity;
import com.selravan.kids.extra.CommonUtils;
import com.selravan.kids.extra.ConstantValues;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.MyHandler;
import com.selravan.kids.extra.MyLogger;
import com.selravan.kids.extra.NetUtils;
import com.selravan.kids.extra.PromptManager;
import com.selravan.kids.extra.SPUtils;
import com.selravan.kids.extra.net.GetAccessTokenParams;
import com.selravan.kids.extra.net.GetPushNotificationParams;
import com.selravan.kids.extra.net.GetPushNotificationResult;
import com.selravan.kids.extra.net.GetPushNotificationResult.MessageCount;
import com.selravan.kids.extra.net.GetServiceIPParams;
import com.selravan.kids.extra.net.GetServiceIPResult;
import com.selravan.kids.extra.net.LoginResult;
import com.selravan.kids.extra.net.QueryUserTerminalInfoParams;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.net.TerminalConfigParams;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.net.TerminalListParams;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.extra.net.TerminalReadParams;
import com.selravan.kids.extra.net.TerminalReadResult;
import com.selravan.kids.extra.net.TerminalReadResult.IsChager;
import com.selravan.kids.extra.net.TerminalReadResult.IsLowbat;
import com.selravan.kids.extra.net.TerminalReadResult.PushFencing;
import com.selravan.kids.extra.net.TerminalReadResult.Sosmsg;
import com.selravan.kids.extra.net.UpdatePushNotificationParams;
import com.selravan.kids.extra.net.UserReadParams;
import com.selravan.kids.extra.net.UserReadResult;
import com.selravan.kids.extra.net.UserReadResult.AuthPhone;
import com.selravan.kids.extra.net.UserReadResult.KickUser;
import com.selravan.kids.extra.net.UserReadResult.OwnerChange;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainService extends Service {

	public static final String DELETE_MSG = "action_delete_message";

	/** 退出账号 */
	public static final int LOGOUT = 2;
	/**
	 * Posted three seconds after a start command of type 1044; it rereads credentials from
	 * preferences before asking for counts, so it works even when no login reply arrived in this
	 * process.
	 */
	private static final int GET_PUSH_MSG_DELAY = 7;
	/**
	 * Carries a KickUser in msg.obj from saveToDB to the registered PushEventHandler.
	 */
	private static final int ON_KICK_USER = 8;
	private static final int RECYCLE = 6;
	/** 有新的推送消息 */
	public static final int GET_PUSH_MSG_COUNT = 5;
	/** 自动登录 */
	public static final int AUTO_CONNECT = 1;
	public static final int JUMP_TO_SECURITYACT = 2014;
	/**
	 * Same registration as AUTO_CONNECT but retries under its own code, so the
	 * removeMessages(AUTO_CONNECT) call in the login case does not cancel it.
	 */
	public static final int REBIND = 2015;
	/** 下载错误 */
	private static final int DOWNLOAD_ERROR = 3;
	/** 下载完成 */
	private static final int DOWNLOAD_COMPLETE = 4;

	/**
	 * Start-command type that saves the given phone number and requests an access token with it
	 * and the given channel.
	 */
	public static final int BIND_BAIDU_PUSH_SERVICE = 9;

	/**
	 * Download notification built by showUpdateNotification; changeNotificationProgress and
	 * addPendingIntent expect it and manager to be set already.
	 */
	private Notification updateAppNotification;
	private NotificationManager manager;
	/**
	 * Credentials used for push registration and read requests; refreshed from preferences by
	 * AUTO_CONNECT, REBIND and GET_PUSH_MSG_DELAY, or from a login reply.
	 */
	private String userkey;
	private String userid;
	/**
	 * True only while a LoadMoreRunnable is running; reported to bound clients through the binder.
	 */
	private boolean isLoading;
	/**
	 * At most one listener; when null, kick events are written to the database instead of being
	 * posted to it.
	 */
	private PushEventHandler mEventHandler;
	/**
	 * Count of read requests started by the count reply and not yet answered; each 1041 or 1042
	 * reply decrements it and the notification pass runs when it reaches zero. Static, so it is
	 * shared by every instance of the service.
	 */
	private static int threadCount;

	/**
	 * Cases are keyed by msg.what; most take a JSON string reply in msg.obj, where null is treated
	 * as no reply.
	 */
	private MyHandler handler = new MyHandler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case AUTO_CONNECT:
				// Registration needs a stored userkey and both push ids; if any is missing the
				// case reschedules itself a minute later and keeps retrying until all are present.
				userkey = SPUtils.getString(getApplicationContext(), "userkey", null);
				userid = SPUtils.getString(getApplicationContext(), "userid", null);
				if (userkey != null && EQCServer.channelId != null && EQCServer.userId != null) {
					// Flag 1 registers these push ids for the account; the ids are then saved so a
					// later account switch can send them again with flag 2 for the old account.
					NetUtils.loadData(handler, new UpdatePushNotificationParams(userkey, userid,
							EQCServer.channelId, EQCServer.userId, 1), MainService.this);
					SPUtils.saveString(getApplication(), "baidu_push_userid", EQCServer.userId);
					SPUtils.saveString(getApplication(), "baidu_push_channelid", EQCServer.channelId);
					break;
				}
				sendEmptyMessageDelayed(AUTO_CONNECT, 1000 * 60);
				break;
			case DOWNLOAD_ERROR:
				PromptManager.toast(getApplicationContext(), "下载失败");
				break;
			case DOWNLOAD_COMPLETE: {
				// 安装下载好的apk
				Uri apkUri = Uri.fromFile(new File((String) msg.obj));
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
				startActivity(installIntent);
				break;
			}
			case GET_PUSH_MSG_COUNT:// 获取有新消息的方法
				// Skipped while no credentials are loaded.
				if (userkey != null) {
					NetUtils.loadData(this, new GetPushNotificationParams(userkey, userid),
							MainService.this);
				}
				break;
			case RECYCLE:
				recycle();
				break;
			case 1066:// 登陆
				String loginString = (String) msg.obj;
				// A null login reply is retried by requesting a fresh access token one second
				// later through case 101.
				if (loginString == null) {
					handler.sendEmptyMessageDelayed(101, 1000);
					return;
				}
				// firstParse returning 0 is the success code; any other code leaves all state
				// unchanged.
				if (NetUtils.firstParse(loginString) == 0) {
					LoginResult loginResult = NetUtils.secondParse(LoginResult.class,
							loginString);
					GlobalParams.userid = loginResult.userid;
					GlobalParams.userkey = loginResult.userkey;
					userid = loginResult.userid;
					userkey = loginResult.userkey;
					// The terminal list is requested right away; its reply (case 1004) feeds the
					// terminal info query.
					NetUtils.loadData(this, new TerminalListParams(GlobalParams.userkey,
							GlobalParams.userid), getApplicationContext());
					// 判断是否切换了登陆账号
					String old_userkey = SPUtils.getString(getApplication(), "userkey", "");
					String old_userid = SPUtils.getString(getApplication(), "userid", "");
					if (old_userid.equals(GlobalParams.userid) && old_userkey.equals(GlobalParams.userkey)) {
						MyLogger.jLog().i("登陆同一账号，启动百度推送服务");
					} else {
						MyLogger.jLog().i("切换账号，启动百度推送服务");
						SPUtils.saveString(getApplicationContext(),
								"userkey", loginResult.userkey);
						SPUtils.saveString(getApplicationContext()
								, "userid", loginResult.userid);
						String baidu_push_userid = SPUtils.getString(getApplication(), "baidu_push_userid", "");
						String baidu_push_channelid = SPUtils.getString(getApplication(), "baidu_push_channelid", "");
						// 换账号需要将之前的账号退出推送
						if (!"".equals(baidu_push_channelid)) {
							NetUtils.loadData(handler, new UpdatePushNotificationParams(old_userkey, old_userid,
									baidu_push_channelid,baidu_push_userid , 2),MainService.this);
						}
					}
					// Drops any pending AUTO_CONNECT so only one retry loop runs after this login.
					handler.removeMessages(AUTO_CONNECT);
					// Push ids may not have arrived yet; AUTO_CONNECT then retries each minute,
					// rereading the credentials saved above.
					if (EQCServer.channelId == null || EQCServer.userId == null) {
						handler.sendEmptyMessageDelayed(AUTO_CONNECT, 1000*60);
					} else {
						// 将百度的userId和channelId上传到服务器
						NetUtils.loadData(handler, new UpdatePushNotificationParams(loginResult.userkey,loginResult.userid,
								EQCServer.channelId,EQCServer.userId , 1), MainService.this);
						SPUtils.saveString(getApplication(), "baidu_push_userid", EQCServer.userId);
						SPUtils.saveString(getApplication(), "baidu_push_channelid", EQCServer.channelId);
					}
				}
				break;
			case 1004:
				String terminalListString = (String) msg.obj;
				if (terminalListString == null) {
					return;
				}
				if (NetUtils.firstParse(terminalListString) == 0) {
					// userterminalid values are collected in list order and sent in one query
					// whose reply is handled by case 1036; an empty list sends no query and leaves
					// GlobalParams.dict as it was.
					GlobalParams.terminalList = NetUtils.secondParse(
							new TypeToken<List<TerminalListResult>>() {
							}.getType(), terminalListString);
					if (!GlobalParams.terminalList.isEmpty()) {
						String[] ids = new String[GlobalParams.terminalList.size()];
						for (int i = 0; i < ids.length; i++) {
							ids[i] = GlobalParams.terminalList.get(i).userterminalid;
						}
						NetUtils.loadData(this, new QueryUserTerminalInfoParams(
								GlobalParams.userkey,// 因为在 MainActivity中登陆
								// 所以要用设置成全局变量的
								ids), MainService.this);
					}
				}
				break;
			// 上传百度推送userId,channelId的结果
			case 1040:
				String updatePush = (String) msg.obj;
				// A null reply to a registration request restarts the AUTO_CONNECT loop a minute
				// later; a non-null reply is not inspected.
				if (updatePush == null) {
					handler.sendEmptyMessageDelayed(AUTO_CONNECT, 1000*60);
					return;
				}
				break;
			case GET_PUSH_MSG_DELAY:
				userkey = SPUtils.getString(getApplicationContext(), "userkey", null);
				userid = SPUtils.getString(getApplicationContext(), "userid", null);
				if (userkey != null) {
					NetUtils.loadData(handler,
							new GetPushNotificationParams(userkey, userid), getApplicationContext());
				}
				break;
			case 1041:
				String userReadString = (String) msg.obj;
				writeLog(userReadString);
				if (userReadString != null) {
					// Rows are saved only on success, but the counter is decremented either way,
					// so a failed read still lets the notification pass run.
					int firstParse = NetUtils.firstParse(userReadString);
					if (firstParse == 0) {
						UserReadResult userReadResult = NetUtils.secondParse(
								UserReadResult.class, userReadString);
						saveToDB(userReadResult);
					}
				}
				// Must run for every reply, including null, to balance the increment made in case
				// 1044.
				subThreadCount();
				break;
			case 1042:
				String terminalReadString = (String) msg.obj;
				writeLog(terminalReadString);
				if (terminalReadString != null) {
					int firstParse = NetUtils.firstParse(terminalReadString);
					if (firstParse == 0) {
						TerminalReadResult terminalReadResult = NetUtils.secondParse(
								TerminalReadResult.class, terminalReadString);
						saveToDB(terminalReadResult);
					}
				}
				subThreadCount();
				break;
			case 1036:
				String queryUserString = (String) msg.obj;
				if (queryUserString == null) {
					return;
				}
				if (NetUtils.firstParse(queryUserString) == 0) {
					List<QueryUserTerminalInfoResult> list = NetUtils.secondParse(
							new TypeToken<List<QueryUserTerminalInfoResult>>() {
							}.getType(), queryUserString);
					// 要先清空再放数据到里面去，不然多登陆几次以后，HashMap里面的数据会出错
					GlobalParams.dict.clear();
					// Pairs entries by index: the i-th info result is stored under the terminalid
					// of the i-th terminal list entry, so the reply must keep the order of the ids
					// sent in case 1004.
					for (int i = 0; i < list.size(); i++) {
						GlobalParams.dict.put(GlobalParams.terminalList.get(i).terminalid,
								list.get(i));
					}
				}
				break;
			case 1044:
				String pushMsgCount = (String) msg.obj;
				// A null count reply retries through GET_PUSH_MSG_COUNT a minute later, using the
				// credentials held in the fields at that time.
				if (pushMsgCount == null) {
					sendEmptyMessageDelayed(GET_PUSH_MSG_COUNT, 1000 * 60);
					return;
				}
				if (pushMsgCount != null) {
					int firstParse = NetUtils.firstParse(pushMsgCount);
					if (firstParse == 0) {
						GetPushNotificationResult getPushNotificationResult = NetUtils.secondParse(
								GetPushNotificationResult.class, pushMsgCount);
						// Each terminal starts up to two reads, one for user events when usercount
						// is nonzero and one for terminal events when terminalcount is nonzero;
						// e.g. entries with counts (2, 0) and (0, 5) start two requests and raise
						// threadCount by 2. If every count is zero, no read starts and no
						// notification pass runs.
						for (MessageCount messageCount : getPushNotificationResult.terminallist) {
							if (messageCount.usercount != 0) {
								threadCount++;
								NetUtils.loadData(this, new UserReadParams(userkey, userid,
										messageCount.terminalid), MainService.this);
							}
							if (messageCount.terminalcount != 0) {
								threadCount++;
								NetUtils.loadData(this, new TerminalReadParams(userkey, userid,
										messageCount.terminalid), MainService.this);
							}
						}
					}
				}
				break;
			case ON_KICK_USER:
				// The KickUser was built in saveToDB; the listener may have been removed since it
				// was posted, hence the null check.
				KickUser kickUser = (KickUser) msg.obj;
				if (mEventHandler != null) {
					mEventHandler.onKickUser(kickUser.terminalid, kickUser.imei);
				}
				break;
			case 100:
				// Target of the one-second retry in case 1065; the channel string is passed
				// unchanged.
				NetUtils.getIP(this,new GetServiceIPParams("橘子"), MainService.this);
				break;
			case 1065:
				String ipString = (String) msg.obj;
				// A null reply retries the address lookup one second later, with no limit on
				// attempts.
				if (ipString == null) {
					sendEmptyMessageDelayed(100, 1000);
					return;
				}
				// Parsed directly with Gson rather than firstParse; code 0 means success, and
				// ipUpdated then stops onCreate from repeating the lookup.
				GetServiceIPResult getServiceIPResult = new Gson().fromJson(ipString, GetServiceIPResult.class);
				if (getServiceIPResult.code == 0) {
					GlobalParams.ip = getServiceIPResult.result.ip;
					GlobalParams.port = getServiceIPResult.result.port;
					GlobalParams.ipUpdated = true;
				}
				break;
			case 101:
				// Uses the phone number saved by the bind start command, or an empty string if
				// none was saved.
				NetUtils.loadData(handler, new GetAccessTokenParams(SPUtils.getString(MainService.this, "service_phonenumber", ""), "橘子"),
						MainService.this);
				break;
			case REBIND:
				userkey = SPUtils.getString(getApplicationContext(), "userkey", null);
				userid = SPUtils.getString(getApplicationContext(), "userid", null);
				// Same registration as AUTO_CONNECT; only the retry code differs.
				if (userkey != null && EQCServer.channelId != null && EQCServer.userId != null) {
					NetUtils.loadData(handler, new UpdatePushNotificationParams(userkey, userid,
							EQCServer.channelId, EQCServer.userId, 1), MainService.this);
					SPUtils.saveString(getApplication(), "baidu_push_userid", EQCServer.userId);
					SPUtils.saveString(getApplication(), "baidu_push_channelid", EQCServer.channelId);
					break;
				}
				sendEmptyMessageDelayed(REBIND, 1000 * 60);
				break;
			default:
				break;
			}
		};

	};
	/**
	 * Returns true when the top activity of the first running task has a non-empty package name
	 * and a class name containing com.selravan.kids.activity; showNotification uses it to stay
	 * silent while the app is in front. It reads element 0 of getRunningTasks, so it expects that
	 * list to be non-empty.
	 */
	private boolean isRunningForeground() {
		ActivityManager actManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = actManager.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		String className = cn.getClassName();
		if (currentPackageName != null && !TextUtils.isEmpty(currentPackageName) && className.contains("com.selravan.kids.activity")) {
			return true;
		} else {
			return false;
		}
	}

	private void writeLog(String data) {
	}

	/**
	 * Synchronized so concurrent decrements do not interleave; the notification pass runs once
	 * each time the counter drops to exactly zero.
	 */
	private synchronized void subThreadCount() {
		if (--threadCount == 0) {
			showNotification();
		}
	}

	/**
	 * Builds one notification per terminal in GlobalParams.dict whose summed database count is
	 * above zero, and returns early while the app is in the foreground. Ids and request codes
	 * follow a running counter: with three terminals having messages, notification ids are 0, 1, 2
	 * and PendingIntent request codes 100, 101, 102, so each notification keeps its own intent and
	 * a later pass replaces earlier ones with the same id.
	 */
	private void showNotification() {
		if(isRunningForeground()){
			return;
		}
		
		NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		int count = 0;
		// 获取通知的模式
		int mode = SPUtils.getInt(this, "notify_setting", 1);
		String notifyTitle = getResources().getString(R.string.app_name);
		Iterator<String> iterator = GlobalParams.dict.keySet().iterator();
		while (iterator.hasNext()) {
			int msgCount = 0;
			String terminalid = iterator.next();
			msgCount = getMsgCount(terminalid);
			// 判断是否需要通知
			if (msgCount > 0) {
				count++;
				String notifyContent = CommonUtils.getName(terminalid) + "收到"
						+ msgCount + "条新信息";
				// 跳到MainActivity
				String phonenumber = SPUtils.getString(this,"service_phonenumber", "");
				Intent intent = new Intent(this, MyMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("phonenumber",phonenumber);
				intent.putExtra("channel", "橘子");
				PendingIntent pi = PendingIntent
						.getActivity(getApplicationContext(), (count - 1) + 100,
								intent, PendingIntent.FLAG_UPDATE_CURRENT);
				Notification notification;
				Builder builder = new NotificationCompat.Builder(this);
				Bitmap icon = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon);
				// 只有第一条通知按设置的模式提醒
				if (count == 1) {
					switch (mode) {
					case 1:
						notification = builder.setContentTitle(notifyTitle)
								.setContentText(notifyContent)
								.setTicker("新消息提醒").setAutoCancel(true)
								.setSmallIcon(R.drawable.icon)
								.setLargeIcon(icon).setContentIntent(pi).getNotification();
						Uri uri = RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						notification.sound = uri;
						break;
					case 2:
						// The vibration pattern alternates off and on durations in milliseconds,
						// starting with a one-second wait.
						notification = builder.setContentTitle(notifyTitle)
								.setContentText(notifyContent)
								.setTicker("新消息提醒").setAutoCancel(true)
								.setSmallIcon(R.drawable.icon)
								.setLargeIcon(icon).setContentIntent(pi)
								.setDefaults(Notification.DEFAULT_VIBRATE)
								.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 }).getNotification();
						break;
					case 3:
						notification = builder.setContentTitle(notifyTitle)
								.setContentText(notifyContent)
								.setTicker("新消息提醒").setAutoCancel(true)
								.setSmallIcon(R.drawable.icon)
								.setLargeIcon(icon).setContentIntent(pi)
								.setDefaults(Notification.DEFAULT_VIBRATE)
								.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 }).getNotification();
						Uri sound = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						notification.sound = sound;
						break;
					default:
						notification = builder.setContentTitle(notifyTitle)
								.setContentText(notifyContent)
								.setTicker("新消息提醒").setAutoCancel(true)
								.setSmallIcon(R.drawable.icon)
								.setLargeIcon(icon).setContentIntent(pi).getNotification();
						break;
					}
				} else {
					notification = builder.setContentTitle(notifyTitle)
							.setContentText(notifyContent)
							.setTicker("新消息提醒").setAutoCancel(true)
							.setSmallIcon(R.drawable.icon)
							.setLargeIcon(icon).setContentIntent(pi).getNotification();
				}
				// Id count - 1 matches the request code above minus 100.
				mgr.notify(count - 1, notification);
			}
		}
	}

	/**
	 * Sums the counts DBUtils returns from six tables for GlobalParams.userid and one terminal;
	 * kick rows are not included. The result is 0 when all six counts are 0.
	 */
	private int getMsgCount(String terminalId) {
		int msgCount = 0;
		String globalUserid = GlobalParams.userid;
		ContentResolver contentResolver = getContentResolver();
		int count = 0;
		count = DBUtils.getAuthPhoneDataCount(contentResolver, globalUserid, terminalId);
		msgCount += count;
		count = DBUtils.getIsChagerDataCount(contentResolver, globalUserid, terminalId);
		msgCount += count;
		count = DBUtils.getIsLowbatDataCount(contentResolver, globalUserid, terminalId);
		msgCount += count;
		count = DBUtils.getOwnerChangeDataCount(contentResolver, globalUserid, terminalId);
		msgCount += count;
		count = DBUtils.getPushFencingDataCount(contentResolver, globalUserid, terminalId);
		msgCount += count;
		count = DBUtils.getSosmsgDataCount(contentResolver, globalUserid, terminalId);
		msgCount += count;
		return msgCount;
	}

	/**
	 * The server address is fetched once per process; GlobalParams.ipUpdated stays true after a
	 * successful reply, so later service creations skip the lookup.
	 */
	public void onCreate() {
		super.onCreate();
		//设置在第一时间去获取ip和端口号, 并设置
		if (!GlobalParams.ipUpdated) {
			NetUtils.getIP(handler,new GetServiceIPParams("橘子"), MainService.this);
		}
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Deletes cached icon files in ICON_PATH whose path is not saved under any terminal's
	 * userterminalid plus "icon" key. The pass runs only when the file count differs from the
	 * terminal count: 3 terminals and 5 files keeps the referenced files and deletes the rest,
	 * while 3 and 3 deletes nothing. A missing directory makes listFiles return null and skips the
	 * pass.
	 */
	private void recycle() {
		if (GlobalParams.terminalList != null) {
			List<TerminalListResult> terminalList = GlobalParams.terminalList;
			File file = new File(ConstantValues.ICON_PATH);
			File[] listFiles = file.listFiles();
			if ((listFiles != null) && (terminalList.size() != listFiles.length)) {
				ArrayList<String> resultPath = new ArrayList<String>();
				for (TerminalListResult result : terminalList) {
					String iconPath = SPUtils.getString(this,result.userterminalid + "icon", null);
					if (iconPath != null) {
						resultPath.add(iconPath);
					}
				}
				for (File f : listFiles) {
					if (!resultPath.contains(f.getAbsolutePath())) {
						f.delete();
					}
				}
			}
		}
	}

	/**
	 * A null intent goes straight to the default handling. Type 1044 delays the count fetch by
	 * three seconds; BIND_BAIDU_PUSH_SERVICE saves the phone number for later token retries in
	 * case 101 and requests an access token.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		int type = intent.getIntExtra("type", 0);
		switch (type) {
		case 1044:
			handler.sendEmptyMessageDelayed(GET_PUSH_MSG_DELAY, 3 * 1000);
			break;
		case BIND_BAIDU_PUSH_SERVICE:
			String phonenumber = intent.getStringExtra("phonenumber");
			String channel = intent.getStringExtra("channel");
			SPUtils.saveString(MainService.this, "service_phonenumber",
					phonenumber);
			NetUtils.loadData(handler, new GetAccessTokenParams(phonenumber, channel),
					MainService.this);
			break;
		default:
			break;
		}
		return super.onStartCommand(intent, flags, startId);
	}

	//用于外部访问本Service中的函数和对象
	private class MyBinder extends Binder implements IMainService {

		/**
		 * Replaces any earlier listener; saveToDB then posts kick events to it instead of storing
		 * them.
		 */
		@Override
		public void setPushEventHandler(PushEventHandler handler) {
			mEventHandler = handler;
		}

		/**
		 * Clears the listener whichever handler is passed.
		 */
		@Override
		public void removePushEventHandler(PushEventHandler handler) {
			mEventHandler = null;
		}

		@Override
		public boolean isLoading() {
			return isLoading;
		}

		/**
		 * Starts one GetConfigRunnable per terminal in GlobalParams.terminalList, so the list must
		 * have been loaded by a login reply first.
		 */
		@Override
		public void getTerminalConfig() {
			for (TerminalListResult terminalListResult : GlobalParams.terminalList) {
				NetUtils.execute(new GetConfigRunnable(terminalListResult.terminalid));
			}
		}

		/**
		 * The listener is told when the reload ends, whether or not any data arrived.
		 */
		@Override
		public void loadMoreData(RefreshListener listener) {
			NetUtils.execute(new LoadMoreRunnable(listener));
		}

	}

	/**
	 * Each bind gets a new binder, but every binder acts on the same service fields.
	 */
	public IBinder onBind(Intent intent) {
		return new MyBinder();
	}

	/**
	 * Blocking version of the count and read chain: it uses synchronous NetUtils.loadData calls
	 * instead of handler replies, leaves threadCount alone and shows no notification.
	 */
	private class LoadMoreRunnable implements Runnable {

		private RefreshListener listener;

		public LoadMoreRunnable(RefreshListener listener) {
			this.listener = listener;
		}

		@Override
		public void run() {
			// isLoading covers the whole fetch and is reset before the listener runs, so the
			// listener sees false.
			isLoading = true;
			// The count request uses GlobalParams credentials, while the read requests below use
			// the service's userkey and userid fields.
			String data = NetUtils.loadData(MainService.this, new GetPushNotificationParams(
					GlobalParams.userkey, GlobalParams.userid));
			if (data != null) {
				int firstParse = NetUtils.firstParse(data);
				if (firstParse == 0) {
					GetPushNotificationResult result = NetUtils.secondParse(
							GetPushNotificationResult.class, data);
					for (MessageCount mc : result.terminallist) {
						if (mc.usercount != 0) {
							String userReadData = NetUtils.loadData(MainService.this,
									new UserReadParams(userkey, userid,
											mc.terminalid));
							processUserRead(userReadData);
						}
						if (mc.terminalcount != 0) {
							String terminalReadData = NetUtils.loadData(
									MainService.this,
									new TerminalReadParams(userkey, userid,
											mc.terminalid));
							processTerminalRead(terminalReadData);
						}
					}
				}
			}
			isLoading = false;
			if (listener != null){
				listener.loadDataComplete();
			}
		}

		/**
		 * Same success check and save as case 1042, minus the counter.
		 */
		private void processTerminalRead(String data) {
			if (data != null) {
				int firstParse = NetUtils.firstParse(data);
				if (firstParse == 0) {
					TerminalReadResult terminalReadResult = NetUtils.secondParse(
							TerminalReadResult.class, data);
					saveToDB(terminalReadResult);
				}
			}
		}

		/**
		 * Same success check and save as case 1041, minus the counter.
		 */
		private void processUserRead(String data) {
			if (data != null) {
				int firstParse = NetUtils.firstParse(data);
				if (firstParse == 0) {
					UserReadResult userReadResult = NetUtils.secondParse(
							UserReadResult.class, data);
					saveToDB(userReadResult);
				}
			}
		}

	}

	/**
	 * Fetches one terminal's config, keeps it in GlobalParams.configs by terminalid and stores it
	 * as JSON under "TerminalConfigParams" plus the terminal's userterminalid.
	 */
	private class GetConfigRunnable implements Runnable {

		private String terminalid;

		public GetConfigRunnable(String terminalid) {
			this.terminalid = terminalid;
		}

		@Override
		public void run() {
			String result = NetUtils.loadData(MainService.this,
					new TerminalConfigParams(GlobalParams.userkey, terminalid));
			if (result != null) {
				int resultCode = NetUtils.firstParse(result);
				if (resultCode == 0) {
					TerminalConfigResult configResult = NetUtils.secondParse(
							TerminalConfigResult.class, result);
					GlobalParams.configs.put(terminalid, configResult);
					// idToTerminal must find terminalid in the current terminal list, since its
					// userterminalid is read here.
					SPUtils.saveString(getApplicationContext(), "TerminalConfigParams"
							+ idToTerminal(terminalid).userterminalid,new Gson().toJson(configResult));
				}
			}
		}

	}

	/** 创建更新应用的通知 */
	private void showUpdateNotification() {
		// Uses fixed id 8899; the progress and intent updates repost under the same id, so they
		// replace this notification instead of adding new ones.
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		RemoteViews rv = new RemoteViews(getPackageName(),
				R.layout.selravan_notification_progress);
		updateAppNotification = new Builder(this).setAutoCancel(true)
				.setContent(rv).setTicker("正在下载...").setSmallIcon(R.drawable.icon)
				.getNotification();
		manager.notify(8899, updateAppNotification);
	}

	/**
	 * progress is a percentage from 0 to 100: 42 sets the bar to 42 of 100 and the text to "下载进度:
	 * 42%", and 100 switches the text to the install prompt.
	 */
	private void changeNotificationProgress(long progress) {
		updateAppNotification.contentView.setProgressBar(
				R.id.notification_progress, 100, (int) progress, false);
		if (progress == 100) {
			updateAppNotification.contentView.setTextViewText(
					R.id.notification_tv, "下载完成,点击安装");
		} else {
			updateAppNotification.contentView.setTextViewText(
					R.id.notification_tv, "下载进度: " + progress + "%");
		}
		manager.notify(8899, updateAppNotification);
	}

	/**
	 * Attaches the tap action to the download notification and reposts it; showUpdateNotification
	 * must have run first.
	 */
	private void addPendingIntent(Intent intent) {
		updateAppNotification.contentIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		manager.notify(8899, updateAppNotification);
	}

	/**
	 * Linear search by terminalid; returns null when no entry matches.
	 */
	private TerminalListResult idToTerminal(String terminalid) {
		TerminalListResult result = null;
		for (TerminalListResult terminalResult : GlobalParams.terminalList) {
			if (terminalResult.terminalid.equals(terminalid)) {
				result = terminalResult;
				break;
			}
		}
		return result;
	}

	/**
	 * Stores user-side events for one terminal: auth requests and owner changes are bulk-inserted
	 * as unread rows, and kick events go either to the listener or to the kick table. Each row
	 * gets the service's userid field and the result's terminalid, and every list in the result
	 * must be non-null because its size is read.
	 */
	private void saveToDB(UserReadResult userReadResult) {

		ContentResolver contentResolver = getContentResolver();

		if (userReadResult.authphone.size() > 0) {
			ContentValues[] authValuesArray = new ContentValues[userReadResult.authphone
					.size()];
			for (int i = 0; i < userReadResult.authphone.size(); i++) {
				AuthPhone authPhone = userReadResult.authphone.get(i);
				authValuesArray[i] = new ContentValues();
				// 设置成未读
				authValuesArray[i].put("isread", 0);
				// Each new auth request starts as not yet handled.
				authValuesArray[i].put("isauth", 0);
				authValuesArray[i].put("imei", authPhone.imei);
				authValuesArray[i].put("time", authPhone.time);
				authValuesArray[i].put("logid", authPhone.logid);
				authValuesArray[i].put("phone", authPhone.phone);
				authValuesArray[i].put("userid", userid);
				authValuesArray[i].put("terminalid", userReadResult.terminalid);
				// date is time with every "-", " " and ":" removed, so "YYYY-MM-DD hh:mm:ss"
				// becomes "YYYYMMDDhhmmss".
				String date = authPhone.time.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
				authValuesArray[i].put("date", date);
			}
			contentResolver.bulkInsert(MyContentProvider.AUTHPHONE_URI, authValuesArray);
		}

		if (userReadResult.ownerchange.size() > 0) {
			ContentValues[] ownerChangeValuesArray = new ContentValues[userReadResult.ownerchange.size()];
			for (int i = 0; i < userReadResult.ownerchange.size(); i++) {
				OwnerChange ownerChange = userReadResult.ownerchange.get(i);
				ownerChangeValuesArray[i] = new ContentValues();
				ownerChangeValuesArray[i].put("isread", 0);
				ownerChangeValuesArray[i].put("imei", ownerChange.imei);
				ownerChangeValuesArray[i].put("time", ownerChange.time);
				ownerChangeValuesArray[i].put("userid", userid);
				ownerChangeValuesArray[i].put("terminalid", userReadResult.terminalid);
				String date = ownerChange.time.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
				ownerChangeValuesArray[i].put("date", date);
			}
			contentResolver.bulkInsert(MyContentProvider.OWNERCHANGE_URI, ownerChangeValuesArray);
		}

		if (userReadResult.kickuser.size() > 0) {
			for (int i = 0; i < userReadResult.kickuser.size(); i++) {
				// The listener is checked per entry: with one set, each kick becomes an
				// ON_KICK_USER message handled later by the handler; otherwise it is inserted into
				// the kick table.
				if (mEventHandler != null) {
					// 弹提示框
					KickUser kickUser = new KickUser();
					kickUser.terminalid = userReadResult.terminalid;
					kickUser.imei = userReadResult.kickuser.get(i).imei;
					Message msg = Message.obtain();
					msg.what = ON_KICK_USER;
					msg.obj = kickUser;
					handler.sendMessage(msg);
				} else {
					// 插入数据库
					ContentValues kickuserValues = new ContentValues();
					kickuserValues.put("imei",
							userReadResult.kickuser.get(i).imei);
					kickuserValues.put("userid", userid);
					kickuserValues.put("terminalid", userReadResult.terminalid);
					contentResolver.insert(MyContentProvider.KICKUSER_URI, kickuserValues);
				}
			}
		}
	}

	/**
	 * Stores terminal-side events for one terminal in four tables: charging, low battery, fence
	 * and SOS. Each row is unread and carries the terminal's display name, the service's userid,
	 * the terminalid and a digits-only date derived from time as in the user-side save.
	 */
	private void saveToDB(TerminalReadResult terminalReadResult) {

		ContentResolver contentResolver = getContentResolver();

		if (terminalReadResult.ischager.size() > 0) {
			ContentValues[] ischagerValuesArray = new ContentValues[terminalReadResult.ischager
					.size()];
			for (int i = 0; i < terminalReadResult.ischager.size(); i++) {
				IsChager ischager = terminalReadResult.ischager.get(i);
				ischagerValuesArray[i] = new ContentValues();
				ischagerValuesArray[i].put("isread", 0);
				ischagerValuesArray[i].put(
						"userterminalname",
						terminalReadResult.userterminalname);
				// Booleans are stored as 1 or 0.
				ischagerValuesArray[i].put("ischager",
						ischager.ischager ? 1 : 0);
				ischagerValuesArray[i].put("time",
						ischager.time);
				ischagerValuesArray[i].put("userid", userid);
				ischagerValuesArray[i].put("terminalid",
						terminalReadResult.terminalid);
				String date = ischager.time.replaceAll("-", "").replaceAll(" ",
						"").replaceAll(":", "");
				ischagerValuesArray[i].put("date", date);
			}
			contentResolver.bulkInsert(MyContentProvider.ISCHAGER_URI,
					ischagerValuesArray);
		}

		if (terminalReadResult.islowbat.size() > 0) {
			ContentValues[] islowbatValuesArray = new ContentValues[terminalReadResult.islowbat
					.size()];
			for (int i = 0; i < terminalReadResult.islowbat.size(); i++) {
				IsLowbat islowbat = terminalReadResult.islowbat.get(i);
				islowbatValuesArray[i] = new ContentValues();
				islowbatValuesArray[i].put("isread", 0);
				islowbatValuesArray[i].put(
						"userterminalname",
						terminalReadResult.userterminalname);
				islowbatValuesArray[i].put("islowbat",
						islowbat.islowbat ? 1 : 0);
				islowbatValuesArray[i].put("time",
						islowbat.time);
				islowbatValuesArray[i].put("userid", userid);
				islowbatValuesArray[i].put("terminalid",
						terminalReadResult.terminalid);
				String date = islowbat.time.replaceAll("-", "").replaceAll(" ",
						"").replaceAll(":", "");
				islowbatValuesArray[i].put("date", date);
			}
			contentResolver.bulkInsert(MyContentProvider.ISLOWBAT_URI,
					islowbatValuesArray);
		}

		if (terminalReadResult.pushfencing.size() > 0) {
			ContentValues[] pushfencingValuesArray = new ContentValues[terminalReadResult.pushfencing
					.size()];
			for (int i = 0; i < terminalReadResult.pushfencing.size(); i++) {
				PushFencing fencing = terminalReadResult.pushfencing.get(i);
				pushfencingValuesArray[i] = new ContentValues();
				pushfencingValuesArray[i].put("isread", 0);
				pushfencingValuesArray[i].put(
						"userterminalname",
						terminalReadResult.userterminalname);
				pushfencingValuesArray[i]
						.put("time", fencing.time);
				// Fence rows also keep the position, fence id and name, notice and description as
				// received.
				pushfencingValuesArray[i].put("origilng",
						fencing.origilng);
				pushfencingValuesArray[i].put("origilat",
						fencing.origilat);
				pushfencingValuesArray[i].put("fencingid",
						fencing.fencingid);
				pushfencingValuesArray[i].put("fencingname",
						fencing.fencingname);
				pushfencingValuesArray[i].put("notice",
						fencing.notice);
				pushfencingValuesArray[i].put("pushdesc",
						fencing.pushdesc);
				pushfencingValuesArray[i].put("userid", userid);
				pushfencingValuesArray[i].put("terminalid",
						terminalReadResult.terminalid);
				String date = fencing.time.replaceAll("-", "").replaceAll(" ",
						"").replaceAll(":", "");
				pushfencingValuesArray[i].put("date", date);
			}
			contentResolver.bulkInsert(MyContentProvider.PUSHFENCING_URI,
					pushfencingValuesArray);
		}

		if (terminalReadResult.sosmsg.size() > 0) {
			ContentValues[] sosmsgValuesArray = new ContentValues[terminalReadResult.sosmsg
					.size()];
			for (int i = 0; i < terminalReadResult.sosmsg.size(); i++) {
				Sosmsg sosmsg = terminalReadResult.sosmsg.get(i);
				sosmsgValuesArray[i] = new ContentValues();
				sosmsgValuesArray[i].put("isread", 0);
				sosmsgValuesArray[i].put("userterminalname",
						terminalReadResult.userterminalname);
				// SOS rows keep the position and description as received.
				sosmsgValuesArray[i]
						.put("origilng", sosmsg.origilng);
				sosmsgValuesArray[i]
						.put("origilat", sosmsg.origilat);
				sosmsgValuesArray[i]
						.put("pushdesc", sosmsg.pushdesc);
				sosmsgValuesArray[i].put("time", sosmsg.time);
				sosmsgValuesArray[i].put("userid", userid);
				sosmsgValuesArray[i].put("terminalid",
						terminalReadResult.terminalid);
				String date = sosmsg.time.replaceAll("-", "").replaceAll(" ",
						"").replaceAll(":", "");
				sosmsgValuesArray[i].put("date", date);
			}
			contentResolver.bulkInsert(MyContentProvider.SOSMSG_URI,
					sosmsgValuesArray);
		}

	}

}
