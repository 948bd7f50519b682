package com.selravan.kids.extra;

import android.os.Message;

import com.selravan.kids.extra.net.Params;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.Date;

public class NetTask implements Runnable {
	private WeakReference<MyHandler> reference;
	private Params params;

	public NetTask(MyHandler handler, Params params) {
		super();
		reference = new WeakReference<MyHandler>(handler);
		this.params = params;
	}

	private boolean checkIsDestroy() {
		MyHandler myHandler = reference.get();
		if (myHandler == null || myHandler.isDestroy) {
			return true;
		}
		return false;
	}

	@Override
	public void run() {
		if (checkIsDestroy()) {
			return;
		}
		MyLogger.jLog().i("联网参数:" + params.getParams());
		String result = null;
		try (Socket socket = new Socket(GlobalParams.ip, GlobalParams.port)) {
			socket.setSoTimeout(15000);
			DataOutputStream dao = new DataOutputStream(
					socket.getOutputStream());
			byte[] bjson = params.getParams().getBytes("UTF-8");

			int len = bjson.length;
			byte[] blen = new byte[4];
			byte[] sbuf = new byte[len + 4];
			for (int i = 3; i >= 0; i--) {
				byte b = (byte) (len >> i * 8);
				blen[Math.abs(i - 3)] = b;
			}
			System.arraycopy(blen, 0, sbuf, 0, 4);
			System.arraycopy(bjson, 0, sbuf, 4, len);

			dao.write(sbuf);
			DataInputStream dis = new DataInputStream(socket.getInputStream());
			byte[] belngth = new byte[4];
			int totlelen;
			dis.readFully(belngth);
			totlelen = (belngth[0] & 255) << 24 | (belngth[1] & 255) << 16
					| (belngth[2] & 255) << 8 | belngth[3] & 255;
			byte[] body = new byte[totlelen];
			dis.readFully(body);
			result = new String(body, "UTF-8");
			MyLogger.jLog().i("返回结果:" + result);
			dis.close();
			dao.close();
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHandler myHandler = reference.get();
		if (myHandler != null && !myHandler.isDestroy) {
			Message msg = Message.obtain();
			msg.what = params.getType();
			msg.obj = result;
			myHandler.sendMessage(msg);
		}
	}

	// 文件名为: log.txt
	private void writeLog(String text) {
		BufferedWriter writer = null;
		try {
			if(text == null){
				text = "网络异常，没有取到数据！";
			}
			writer = new BufferedWriter(new FileWriter(ConstantValues.TEMP_PATH
					+ "/log.txt", true));
			writer.newLine();
			writer.write(new Date().toString());
			writer.newLine();
			writer.write(text);
			writer.newLine();
			writer.write("---------------------------------我是分割线-------------------------------------");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.close(writer);
		}
	}
}
