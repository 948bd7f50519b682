package com.selravan.kids.extra;

import android.os.SystemClock;

import com.selravan.kids.extra.net.HeartParams;
import com.selravan.kids.extra.net.LocationResult;

import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Socket;

public class SendRunnable implements Runnable {
	private Socket socket;
	private WeakReference<LocationCallBack> ref;
	private String params, heart;

	public SendRunnable(String params, WeakReference<LocationCallBack> ref,
			HeartParams heartParams) {
		this.ref = ref;
		this.params = params;
		this.heart = heartParams.getParams();
	}

	@Override
	public void run() {
		if (!initSocket()) {
			callBack(1,null);
			return;
		}
		sendParams(params); // 发送指令
		NetUtils.execute(new ReceiveRunnable(socket, ref));
		int seconds = 0;
		while (true) {
			if (checkTimeout()) {
				break;
			} else {
				SystemClock.sleep(1000);
				seconds++;
				// 每25秒发送一次心跳
				if (seconds % 25 == 0) {
					sendParams(heart);
				}
			}
		}
		LocationCallBack locationCallBack = ref.get();
		
		if(locationCallBack != null){
			locationCallBack.closeSocketBySelf = true;
		}
		closeSocket();
	}

	private void callBack(int code,LocationResult result) {
		LocationCallBack callBack = ref.get();
		if(callBack != null){
			callBack.onReceiveLocation(code,result);
		}
	}
	
	private boolean initSocket() {
		int socketCount = 0;
		boolean socketInitIsSuccessful = true;
		while (true) {

			try {
				socket = new Socket(GlobalParams.ip, GlobalParams.port);
				socket.setKeepAlive(true);
				break;
			} catch (IOException e) {
				socketCount++;
				e.printStackTrace();
			}
			if (socketCount == 3) {
				socketInitIsSuccessful = false;
				break;
			} else {
				continue;
			}
		}
		return socketInitIsSuccessful;
	}

	private void closeSocket() {
		try {
			if (socket != null) {
				if (!socket.isClosed()) {
					socket.close();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			socket = null;
		}
	}

	private boolean checkTimeout() {
		LocationCallBack locationCallBack = ref.get();
		if (locationCallBack != null) {
			return locationCallBack.checkTimeout();
		}
		return true;
	}

	private void sendParams(String json) {
		MyLogger.jLog().i(json);
		try {
			DataOutputStream dao = new DataOutputStream(
					socket.getOutputStream());
			byte[] bjson = json.getBytes("UTF-8");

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
		} catch (IOException e) {
			LocationCallBack callBack = ref.get();
			if(callBack != null){
				callBack.invalidate();
			}
		}
	}
}
