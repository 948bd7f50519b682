package com.selravan.kids.extra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.selravan.kids.extra.net.GetServiceIPParams;
import com.selravan.kids.extra.net.LocationResult;
import com.selravan.kids.extra.net.Params;
import com.selravan.kids.extra.net.Result;
import com.selravan.kids.extra.net.SetMonitorParams;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class NetUtils {
	private static ScheduledExecutorService service = Executors.newScheduledThreadPool(16);
	private static Gson gson = new Gson();

	private NetUtils() {

	}

	/**
	 * 实例化对象，执行请求
	 * 
	 * @param handler
	 * @param p
	 * @param context
	 */
	public static void loadData(MyHandler handler, Params p, Context context) {
		if (!GlobalParams.ipUpdated) {
			handler.sendEmptyMessage(p.getType());
			return;
		}
		if (!checkNet(context)) {
			handler.sendEmptyMessage(p.getType());
			return;
		}

		service.execute(new NetTask(handler, p));
	}
	
	/**
	 * 请求服务器的动态IP
	 * @param handler
	 * @param p
	 * @param context
	 */
	public static void getIP(MyHandler handler, GetServiceIPParams p, Context context) {
		if (!checkNet(context)) {
			handler.sendEmptyMessage(p.getType());
			return;
		}

		service.execute(new NetTask(handler, p));
	}

	/**
	 * 同步Socket请求
	 * 
	 * @param context
	 * @param p
	 * @return
	 */
	public static String loadData(Context context, Params p) {
		if (context == null) {
			return null;
		}
		if (!checkNet(context)) {
			// 没有网络
			return null;
		}

		MyLogger.jLog().i("联网参数:" + p.getParams());
		String result = null;
		try (Socket socket = new Socket(GlobalParams.ip, GlobalParams.port)) {
			socket.setSoTimeout(15000);
			DataOutputStream dao = new DataOutputStream(
					socket.getOutputStream());
			byte[] bjson = p.getParams().getBytes("UTF-8");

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
		return result;
	}

	/**
	 * 上传图片。默认端口：11647
	 * @param userkey
	 * @param userterminalid
	 * @param picName
	 * @return 100表示成功，-1表示失败
	 */
	public static int uploadPic(String userkey, String userterminalid, String picName) {
		int result = -1;
		try (Socket socket = new Socket(GlobalParams.ip, 11647)) {
			socket.setSoTimeout(20000);

			DataOutputStream dao = new DataOutputStream(
					socket.getOutputStream());

			byte[] filebuf = null;
			long filelen=0;
			File file = new File(picName);
			if(file != null){
				filelen = file.length();
				filebuf = new byte[(int) filelen];
				try (FileInputStream in = new FileInputStream(picName)) {
					in.read(filebuf);
				}
			}
			int len = 305;
			byte[] blen = new byte[4];
			byte[] sbuf = new byte[len+4];
			
			len+=filelen;
			
			for (int i = 3; i >= 0; i--) {
				byte bt = (byte) (len >> i * 8);
				blen[Math.abs(i - 3)] = bt;
			}
			System.arraycopy(blen, 0, sbuf, 0, 4);
			sbuf[4] = 0x02;
			
			byte[] buserkey= userkey.getBytes();
			byte[] busertemid = userterminalid.getBytes();
			System.arraycopy(buserkey, 0, sbuf, 5, 32);
			System.arraycopy(busertemid, 0, sbuf, 37, 16);
			byte[] imsgename = picName.getBytes();
			System.arraycopy(imsgename, 0, sbuf, 53, imsgename.length);
			
			dao.write(sbuf);
			dao.write(filebuf);
			DataInputStream dis = new DataInputStream(socket.getInputStream());
			byte[] blength = new byte[4];
			byte[] bstatus = new byte[1];
			dis.read(blength);
			dis.read(bstatus);

			dis.close();
			dao.close();
			socket.close();
			if("2".equals(String.valueOf(bstatus[0]))){
				result = 100;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean checkNet(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			return false;
		} else {
			return true;
		}
	}

	/** 获取手机当前网络类型 
	 * @return 0无网络，1是移动网络，2是WIFI。
	 */
	public static int getNetWorkType(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); NetworkInfo info = connectivity.getActiveNetworkInfo(); if (info != null) { 
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) { 
				return 1;
			} else if (info.getType() == ConnectivityManager.TYPE_WIFI) { 
				return 2;
			} 
		} 
		return 0;
	}

	/**
	 * 下载图片
	 * 
	 * @return 101：下载成功。-1：用户没有上传过图片。-2：网络异常。
	 */
	public static int loadPic(String userkey, String userterminalid, String path) {
		try (Socket socket = new Socket(GlobalParams.ip, 11647)) {
			socket.setSoTimeout(20000);

			DataOutputStream dao = new DataOutputStream(
					socket.getOutputStream());

			int len = 49;
			byte[] blen = new byte[4];
			byte[] sbuf = new byte[len+4];

			for (int i = 3; i >= 0; i--) {
				byte b = (byte) (len >> i * 8);
				blen[Math.abs(i - 3)] = b;
			}
			System.arraycopy(blen, 0, sbuf, 0, 4);
			sbuf[4] = 0x01;
			
			byte[] buserkey= userkey.getBytes();
			byte[] busertemid = userterminalid.getBytes();
			System.arraycopy(buserkey, 0, sbuf, 5, 32);
			System.arraycopy(busertemid, 0, sbuf, 37, 16);
			
			dao.write(sbuf);

			DataInputStream dis = new DataInputStream(socket.getInputStream());
			byte[] buffer = new byte[1024 * 100];
			byte[] belngth = new byte[4];
			StringBuffer sb = new StringBuffer();
			int lens;
			int totlelen;
			int acttotlelen = 0;
			dis.read(belngth);
			totlelen = (belngth[0] & 255) << 24 | (belngth[1] & 255) << 16
					| (belngth[2] & 255) << 8 | belngth[3] & 255;
			if (totlelen < 0) {
				throw new IOException("invalid length");
			}
			ByteArrayOutputStream imageOut = new ByteArrayOutputStream();
			while (acttotlelen < totlelen) {
				if ((lens = dis.read(buffer, 0, Math.min(buffer.length, totlelen - acttotlelen))) == -1) {
					break;
				}
				imageOut.write(buffer, 0, lens);
				acttotlelen += lens;
				sb.append(new String(buffer, 0, lens));
			}
			byte[] bimage = imageOut.toByteArray();
			socket.close();
			// 读到了图片的二进制数组
			// 0.定义标识
			// 1.后256定义md5
			// 2.之后是实际的图片数据
			if (bimage[0] == 1) {
				int imagelen = bimage.length - 1 - 256;
				if (imagelen == -256) {
					MyLogger.jLog().i("该用户没有上传过图片");
					return -1;
				}
				byte[] bimagesrc = new byte[imagelen];
				System.arraycopy(bimage, 257, bimagesrc, 0, imagelen);

				try (FileOutputStream out = new FileOutputStream(
						new File(path))) {
					out.write(bimagesrc);
				}
				MyLogger.jLog().i("下载成功");
				return 101;
			}
		} catch (Exception e) {
		}
		MyLogger.jLog().i("网络错误");

		return -2;
	}

	/**
	 * 获取返回结果中的 code
	 * 
	 * @param result
	 * @return
	 */
	public static int firstParse(String result) {
		try {
			Result r = gson.fromJson(result, Result.class);
			return r.code;
		} catch (Exception e) {
			return 500;
		}
	}

	/**
	 * 获取返回结果中的 result
	 * 
	 * @param result
	 * @return
	 */
	public static <T> T secondParse(Class<T> clazz, String result) {
		int start = result.indexOf("\"result\":");
		int end = result.lastIndexOf("}");
		if (clazz.equals(LocationResult.class)) {
			start++;
			end--;
		}
		return gson.fromJson(result.substring(start + 9, end), clazz);
	}

	public static <T> T secondParse(Type type, String result) {
		int start = result.indexOf("\"result\":");
		int end = result.lastIndexOf("}");
		return gson.fromJson(result.substring(start + 9, end), type);
	}

	public static void execute(Runnable command) {
		service.execute(command);

	}

	/**
	 * 设置监听号码
	 * 
	 * @param handler
	 * @param p
	 * @param context
	 */
	public static void setMonitorNumber(MyHandler handler,
			SetMonitorParams p, Context context) {
		if (!checkNet(context)) {
			handler.sendEmptyMessage(p.getType());
			return;
		}
		service.execute(new SetMonitorRunnable(handler, p));
	}

	private static class SetMonitorRunnable implements Runnable {
		private WeakReference<MyHandler> ref;
		private SetMonitorParams params;

		public SetMonitorRunnable(MyHandler handler, SetMonitorParams params) {
			this.ref = new WeakReference<MyHandler>(handler);
			this.params = params;
		}

		@Override
		public void run() {
			String result = null;
			Socket socket = null;
			try {
				socket = new Socket(GlobalParams.ip, GlobalParams.port);
				socket.setSoTimeout(15000);
				write(socket, params.getParams());
				while (true) {
					result = read(socket);
					// 空的应答（服务器关闭连接时 read 已抛出 EOFException）
					if (result.length() == 0) {
						throw new IOException("connection closed");
					}
					MyLogger.jLog().i(result);
					int resultCode = NetUtils.firstParse(result);
					if (resultCode == 0) {
						MyHandler myHandler = ref.get();
						if (myHandler != null) {
							Message msg = Message.obtain();
							msg.what = params.getType();
							msg.obj = result;
							myHandler.sendMessage(msg);
						}
						break;
					}
				}

				socket.close();
			} catch (Exception e) {
				e.printStackTrace();
				MyHandler myHandler = ref.get();
				if (myHandler != null) {
					myHandler.sendEmptyMessage(params.getType());
				}

				if (socket != null && !socket.isClosed())
					try {
						socket.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
			}
		}

		private String read(Socket socket) throws IOException {
			DataInputStream dis = new DataInputStream(socket.getInputStream());
			byte[] belngth = new byte[4];
			int totlelen;
			dis.readFully(belngth);
			totlelen = (belngth[0] & 255) << 24 | (belngth[1] & 255) << 16
					| (belngth[2] & 255) << 8 | belngth[3] & 255;
			byte[] body = new byte[totlelen];
			dis.readFully(body);
			return new String(body, "UTF-8");
		}

		private void write(Socket socket, String json) throws IOException {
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
		}
	}
}
