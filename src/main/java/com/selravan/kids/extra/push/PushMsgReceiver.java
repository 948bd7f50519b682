/*
 * Receives callbacks from the Baidu push service. When a custom message arrives, the receiver only
 * tells the EQCServer singleton that a new message exists and passes no payload on. A bind result
 * stores the channel id and user id through static setters on EQCServer. The notification and tag
 * callbacks have empty bodies and do nothing. A writeLog helper appends timestamped entries to a
 * push log file.
 */
package com.selravan.kids.extra.push;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.selravan.kids.EQCServer;
import com.selravan.kids.extra.ConstantValues;
import com.selravan.kids.extra.IOUtils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * 推送消息接收器
 */
public class PushMsgReceiver extends PushMessageReceiver {

	/**
	 * 接收自定义消息
	 */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		// Neither message nor customContentString is forwarded; only the signal that something
		// arrived.
		EQCServer.getInstance().onNewMessage();
	}

	/**
	 * 接收点击通知
	 */
	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContentString) {
	}

	/**
	 * 接收通知到达
	 */
	@Override
	public void onNotificationArrived(Context context, String title, String description, String customContentString) {
	}

	/**
	 * setTags(Context)接口的返回值
	 */
	@Override
	public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId) {
	}

	/**
	 * delTags(Context)接口的返回值
	 */
	@Override
	public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId) {
	}

	/**
	 * listTags(Context)接口的返回值
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
	}

	/**
	 * 解绑的返回值
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
	}

	/**
	 * 绑定的返回值
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		// The ids are stored whatever errorCode reports.
		EQCServer.setChannelId(channelId);
		EQCServer.setUserId(userId);
	}

	/**
	 * 将字符串追加写入推送日志文件
	 */
	protected void writeLog(String jsonStr) {
		BufferedWriter bw = null;
		try {
			// Opens pushlog.txt under TEMP_PATH in append mode, so each call adds a blank line,
			// the date, the text and a separator line after earlier entries; an IOException is
			// only printed, never rethrown.
			bw = new BufferedWriter(new FileWriter(ConstantValues.TEMP_PATH + "/pushlog.txt", true));
			bw.newLine();
			bw.write(new Date().toString());
			bw.newLine();
			bw.write(jsonStr);
			bw.newLine();
			bw.write("---------------------------------我是分割线-------------------------------------");
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.close(bw);
		}
	}
}
