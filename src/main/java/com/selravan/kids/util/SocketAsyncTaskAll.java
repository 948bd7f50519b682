/*
 * Exchanges head images with a TCP server at GlobalParams.ip, port 11647, on a background thread.
 * When a network is up, isSend picks between uploading a file from head/temp and downloading one
 * into head; params[0] is the file name and params[1] the userterminalid. Requests start with a
 * 4-byte big-endian length, a command byte, the 32-byte userkey and a 16-byte userterminalid.
 * Outcomes are reported only through a Message whose arg1 is 100 or 101 on success, -1 or -2 on
 * failure.
 */
package com.selravan.kids.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.selravan.kids.extra.GlobalParams;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;

public class SocketAsyncTaskAll extends AsyncTask<String, Integer, String> {

	int resultCode = -1;
	boolean isSend = false;

	private Handler handler;
	Context context;

	public SocketAsyncTaskAll(Handler handler, Context context, boolean isSend) {
		this.handler = handler;
		this.context = context;
		this.isSend = isSend;
	}

	@Override
	protected String doInBackground(String... params) {
		if (isNetworkConnected()) {
			if (isSend) {
				socketSend(params);
			} else {
				socketSearch(params);
			}
		} else {
			// When offline, no socket is opened and no Message is sent; onPostExecute does nothing
			// with this value.
			return "no";
		}
		return "";
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

	public void socketSearch(String[] params) {
		String imagePath = Environment.getExternalStorageDirectory()
				+ File.separator + "kidsys/head";
		String imageFile =imagePath +File.separator+ params[0]; 
		String userterminalid = params[1];
		Socket socket = null;
		DataOutputStream dao = null;
		FileOutputStream out = null;
		DataInputStream dis = null;
		try {

			socket = new Socket(GlobalParams.ip, 11647);
			socket.setSoTimeout(10000);
			dao = new DataOutputStream(socket.getOutputStream());

			// 长度
			int len = 1 + 32 + 16;
			// The length field counts the 49 bytes after itself. The loop writes it big-endian:
			// i=3 puts len>>24 into blen[0], and i=0 puts the low byte into blen[3], so 49 becomes
			// 00 00 00 31 in hex.
			byte[] blen = new byte[4];
			byte[] sbuf = new byte[4 + 1 + 32 + 16];
			for (int i = 3; i >= 0; i--) {
				blen[Math.abs(i - 3)] = (byte) (len >> (8 * i));
			}
			System.arraycopy(blen, 0, sbuf, 0, 4);

			sbuf[4] = 0x01;

			byte[] userkeyBytes = GlobalParams.userkey.getBytes();
			byte[] userterminalidBytes = userterminalid.getBytes();

			// Copying fixed widths needs userkey to have at least 32 bytes and userterminalid at
			// least 16; otherwise the copy throws and the result is -2.
			System.arraycopy(userkeyBytes, 0, sbuf, 5, 32);
			System.arraycopy(userterminalidBytes, 0, sbuf, 37, 16);

			dao.write(sbuf);

			dis = new DataInputStream(socket.getInputStream());
			byte[] buffer = new byte[1024 * 100];

			// 读取长度
			byte[] lengthHeader = new byte[4];
			StringBuffer sb = new StringBuffer();
			dis.read(lengthHeader);

			// 总完整长度
			int totalLength = ((lengthHeader[0] & 0xff) << 24) | ((lengthHeader[1] & 0xff) << 16) | ((lengthHeader[2] & 0xff) << 8) | (lengthHeader[3] & 0xff);
			// The header is read as a big-endian int, so a first byte of 0x80 or more yields a
			// negative length, which is rejected.
			if (totalLength < 0) {
				throw new IOException("Invalid length: " + totalLength);
			}
			ByteArrayOutputStream received = new ByteArrayOutputStream();
			int read = 0;
			int receivedLength = 0;
			// Each read asks for at most the remaining byte count, in chunks of up to 100 KB, and
			// the loop stops early if the stream ends.
			while (receivedLength < totalLength
					&& (read = dis.read(buffer, 0,
							Math.min(buffer.length, totalLength - receivedLength))) != -1) {
				received.write(buffer, 0, read);
				receivedLength += read;

				sb.append(new String(buffer, 0, read));
			}
			byte[] bimage = received.toByteArray();

			// 第一字节为0x01得到文件名
			if (bimage[0] == 0x01) {
				// The reply body is a 0x01 marker, a 256-byte name field and then the image bytes.
				// So a 1257-byte body gives 1000 image bytes written to the target file.
				byte[] bimagename = new byte[256];
				System.arraycopy(bimage, 1, bimagename, 0, 256);
				String strimagename = new String(bimagename);
				int inames = strimagename.indexOf(0);

				String filename = strimagename.substring(0, 14);
				// 将图片内容写入sdcard
				int imagelen = bimage.length - 1 - 256;
				byte[] bimagesrc = new byte[imagelen];
				System.arraycopy(bimage, 257, bimagesrc, 0, imagelen);

				out = new FileOutputStream(new File(imageFile));
				out.write(bimagesrc);
				resultCode = 101;
			}
			else
			{
				resultCode = -2;
			}

		} catch (Exception e) {
			resultCode = -2;
			System.out.print(e.getMessage());
		}
		// Each stream is closed in its own try, so a stream never opened (still null) or a failed
		// close does not skip the others or the handler message.
		try {
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			dao.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Message message = new Message();
		message.arg1 = resultCode;
		handler.sendMessage(message);

	}

	/**
	 * Combines the first four bytes big-endian; {0,0,1,2} gives 258.
	 */
	public int byteToInt2(byte[] b) {
		int mask = 0xff;
		int temp = 0;
		int n = 0;
		for (int i = 0; i < 4; i++) {
			n <<= 8;
			temp = b[i] & mask;
			n |= temp;
		}
		return n;
	}

	public void socketSend(String[] params) {
		String filePath = Environment.getExternalStorageDirectory()+File.separator+"kidsys/head/temp"+File.separator+params[0];
		String fileName = params[0];
		String userterminalid = params[1];

		try (Socket socket = new Socket(GlobalParams.ip, 11647)) {
			socket.setSoTimeout(15000);
			DataOutputStream dao = new DataOutputStream(
					socket.getOutputStream());

			long filelen = 0;
			byte[] filebuf = null;
			File file = new File(filePath);
			if (file != null) {
				filelen = file.length();
				filebuf = new byte[(int) filelen];
				try (FileInputStream in = new FileInputStream(filePath)) {
					in.read(filebuf);
				}
			}

			// 长度
			int len = 1 + 32 + 16 + 256;
			// Here the length counts the command byte, userkey, userterminalid, a 256-byte name
			// field and the file. So a 1000-byte file gives 1305.
			byte[] blen = new byte[4];
			byte[] sbuf = new byte[4 + 1 + 32 + 16 + 256];
			len += filelen;
			for (int i = 3; i >= 0; i--) {
				blen[Math.abs(i - 3)] = (byte) (len >> (8 * i));
			}
			System.arraycopy(blen, 0, sbuf, 0, 4);

			sbuf[4] = 0x02;

			byte[] userkeyBytes = GlobalParams.userkey.getBytes();
			byte[] userterminalidBytes = userterminalid.getBytes();
			System.arraycopy(userkeyBytes, 0, sbuf, 5, 32);
			System.arraycopy(userterminalidBytes, 0, sbuf, 37, 16);

			byte[] fileNameBytes = fileName.getBytes();
			// The name's bytes fill the 256-byte field from offset 53, and the rest stays zero. A
			// longer name makes the copy throw, giving -1.
			System.arraycopy(fileNameBytes, 0, sbuf, 53, fileNameBytes.length);

			dao.write(sbuf);
			dao.write(filebuf);

			DataInputStream dis = new DataInputStream(socket.getInputStream());
			byte[] lengthHeader = new byte[4];
			byte[] status = new byte[1];
			// The reply is a 4-byte length and one status byte; a status of 2 means success.
			dis.read(lengthHeader);
			dis.read(status);
			final String result = String.valueOf(status[0]);
			dis.close();
			dao.close();
			socket.close();
			// 如果所有的流程都没错情况下
			if ("2".equals(result)) {
				resultCode = 100;
			} else {
				resultCode = -1;
			}

		} catch (Exception e) {
			resultCode = -1;
			System.out.print(e.getMessage());
		}

		Message message = new Message();
		message.arg1 = resultCode;
		handler.sendMessage(message);

	}

	// isHighFirst 为真时先高后低，否则先低后高
	public byte[] int2bytes(long filelen, boolean isHighFirst) {
		// Keeps the low 32 bits of filelen: 258 gives 00 00 01 02 high-first and 02 01 00 00
		// otherwise.
		byte[] result = new byte[4];
		if (isHighFirst) {
			result[0] = (byte) ((filelen >> 24) & 0xFF);
			result[1] = (byte) ((filelen >> 16) & 0xFF);
			result[2] = (byte) ((filelen >> 8) & 0xFF);
			result[3] = (byte) (filelen & 0xFF);
		} else {
			result[3] = (byte) ((filelen >> 24) & 0xFF);
			result[2] = (byte) ((filelen >> 16) & 0xFF);
			result[1] = (byte) ((filelen >> 8) & 0xFF);
			result[0] = (byte) (filelen & 0xFF);
		}
		return result;
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

}
