package com.selravan.kids.extra;

import com.selravan.kids.extra.net.LocationActiveResult;
import com.selravan.kids.extra.net.LocationResult;
import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Socket;

public class ReceiveRunnable implements Runnable {
	private Socket socket;
	private WeakReference<LocationCallBack> ref;
	private Gson gson;

	public ReceiveRunnable(Socket socket,
			WeakReference<LocationCallBack> callBack) {
		this.socket = socket;
		this.ref = callBack;
	}

	@Override
	public void run() {
		gson = new Gson(); 
		while (ref.get()!= null && ref.get().getTimeout() > 0) {
			String data = receiveData();

			if (data == null) {
				// 读取失败：区分是自己关闭的连接还是网络异常
				LocationCallBack locationCallBack = ref.get();
				if (locationCallBack != null) {
					if (locationCallBack.closeSocketBySelf) {
						locationCallBack.onReceiveLocation(2, null);
					} else {
						locationCallBack.onReceiveLocation(1, null);
					}
					locationCallBack.invalidate();
				}
				break;
			}

			LocationActiveResult locationActiveResult = gson.fromJson(
					data, LocationActiveResult.class);
			if (locationActiveResult.code != 0) {
				continue;
			}
			switch (locationActiveResult.result.state) {
			case 0:
			case 1:
				callBack(200,locationActiveResult.result.content, false);
				break;
			case 2:
				callBack(101,locationActiveResult.result.content, false);
				continue;
			case 3:
			case 4:
			case 5:
				callBack(102,null, true);
				break;
			default:
				continue;
			}
			break;
		}
	}

	private void callBack(int code,LocationResult content, boolean destroy) {
		LocationCallBack locationCallBack = ref.get();
		if (locationCallBack != null) {
			if (destroy) {
				locationCallBack.invalidate();
			}
			locationCallBack.onReceiveLocation(code,content);
		}
	}

	private String receiveData() {
		String result = null;
		try {
			DataInputStream dis = new DataInputStream(socket.getInputStream());
			byte[] belngth = new byte[4];
			int totlelen;
			dis.readFully(belngth);
			totlelen = (belngth[0] & 255) << 24 | (belngth[1] & 255) << 16
					| (belngth[2] & 255) << 8 | belngth[3] & 255;
			byte[] body = new byte[totlelen];
			dis.readFully(body);
			result = new String(body, "UTF-8");
		} catch (IOException e) {
		}
		MyLogger.jLog().i(result);
		return result;
	}
}
