/*
 * Runs one HTTP download on its own worker thread and tells its observers about every status or
 * progress change. resume sets DOWNLOADING, notifies, and starts a thread. That thread checks the
 * file on disk, opens the connection with a Range header when resuming, and appends the body to
 * fullPathName while status stays DOWNLOADING. pause and cancel only change status from the
 * caller's thread, and the read loop sees the change on its next pass. Every change goes through
 * stateChanged, which notifies observers synchronously.
 */
package com.selravan.kids.download;

import android.text.TextUtils;
import android.util.Log;

import com.selravan.kids.util.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Observable;

public class DownloadThread extends Observable implements Runnable {
	
	private static final String TAG = "DownloadThread";

	/**
	 * START holds until resume; the check after getConnection relies on ERROR being the highest
	 * value.
	 */
	public static final int START = -1;
	public static final int DOWNLOADING = 0;
	public static final int PAUSED = 1;
	public static final int FINISHED = 2;
	public static final int CANCELLED = 3;
	public static final int ERROR = 4;

	private static final int MAX_BUFFER_SIZE = 8092;
	private static final int TIME_OUT = 30000;
	
	private DownloadManager mManager;
	private DownloadInfo mDownload;
	
	private long downloaded;
	private int status;
	private long size;
	
	public DownloadThread(DownloadManager manager,DownloadInfo download) {
		mManager=manager;
		downloaded=download.downloaded;
		size=0;
		status=START;
		mDownload=download;
		// A freshly built Observable has no observers yet, so nobody hears this START
		// notification.
		stateChanged();
	}

	public String getUrl() {
		return mDownload.url;
	}

	public long getDownloaded() {
		return downloaded;
	}

	public String getSavePath() {
		return mDownload.saveFilePath;
	}

	public long getSize() {
		return size;
	}
	
	public void setSize(long size) {
		this.size = size;
	}

	/**
	 * Percentage of size written; 4000 of 10000 bytes gives 40.0.
	 */
	public float getProgress() {
		return ((float) downloaded / size) * 100;
	}

	public int getStatus() {
		return status;
	}
	
	public void pause() {
		status = PAUSED;
		stateChanged();
	}
	
	/**
	 * Status is set before the worker starts because the read loop runs only while status is
	 * DOWNLOADING.
	 */
	public void resume(){
		status=DOWNLOADING;
		stateChanged();
		download();
	}
	
	public void cancel() {
		status = CANCELLED;
		stateChanged();
	}
	
	private void error() {
		status = ERROR;
		stateChanged();
	}
	
	public void finish(){
		status=FINISHED;
		stateChanged();
	}
	
	private void download() {

		Thread thread = new Thread(this);
		thread.start();
	}

	@SuppressWarnings("resource")
	@Override
	public void run() {
		InputStream in = null;
		FileOutputStream file = null;

		try {
			if(mDownload.callback!=null){
				mDownload.callback.onDownBefore();
			}			
			
			// A nonzero offset with no file on disk can't be resumed, so the download restarts at
			// 0. At offset 0, an existing file of exactly size bytes counts as complete, and any
			// other existing file is deleted so appending starts fresh.
			if(downloaded!=0){
				if(!FileUtils.isExist(mDownload.fullPathName)){
					downloaded=0;
				}
			}else{
				if(FileUtils.isExist(mDownload.fullPathName)){
					if(size>0&&size==FileUtils.fileSize(mDownload.fullPathName)){
						downloaded = size;
						status = FINISHED;
						stateChanged();
						return;
					}
					FileUtils.delete(mDownload.fullPathName);
				}
			}

			HttpURLConnection connection = getConnection();
			// getConnection sets ERROR itself when it fails, and this check stops the run there.
			if (status >= ERROR) {
				error();
			} else {

				// Any response outside 2xx is an error.
				if (connection.getResponseCode() / 100 != 2) {
					error();
				} else {
					String sRange = connection.getHeaderField("Content-Range");
					// Without a usable Content-Range the server sends the whole file, so start over
					if (TextUtils.isEmpty(sRange)||!sRange.contains("/")){
						if(FileUtils.isExist(mDownload.fullPathName)){
							FileUtils.delete(mDownload.fullPathName);
						}
						downloaded=0;
					}

					// This is the length of the whole file: the bytes already saved plus this response
					// body. When resuming a 10000-byte file at 4000, it is 4000 + 6000.
					setSize(connection.getContentLength() < 1 ? connection.getContentLength() : downloaded + connection.getContentLength());
					// While size is unknown, the total after the last slash of Content-Range is
					// checked; if neither source gives at least 1, the download fails.
					if (size <= 0) {
						int end = connection.getContentLength();
						if (end < 1) {
							if(sRange!=null&&sRange.contains("/")){
								end = Integer.parseInt(sRange.substring(sRange.lastIndexOf("/") + 1));				
							}
							if (end < 1) {			
								error();
								return;					
							}						
						}
					}			

					// Append mode puts new bytes after the saved offset.
					file = new FileOutputStream(mDownload.fullPathName, true);
					in = connection.getInputStream();

					byte buffer[] = new byte[MAX_BUFFER_SIZE];
					
					// Each chunk is counted and announced. Reaching size calls finish(), which
					// changes the status and ends the loop. The 200 ms sleep limits the pace to at
					// most one buffer per 200 ms.
					while (status == DOWNLOADING) {
						int read = in.read(buffer);
						if (read == -1) {
							break;
						}
						file.write(buffer, 0, read);

						downloaded += read;
						stateChanged();
						Thread.sleep(200);
						if(downloaded==getSize()){
							finish();
						}
					}
	
					// End of stream while still DOWNLOADING also counts as finished, with
					// downloaded reset to 0.
					if (status == DOWNLOADING) {
						downloaded = 0;
						status = FINISHED;
					}
					// Notifies the status that ended the loop.
					stateChanged();

				}
			}
		} catch (Exception e) {
			error();
		}finally{
			if(file!=null){
				try{file.close();}catch(Exception e){}
			}
			if(in!=null){
				try{in.close();}catch(Exception e){}
			}			
		}
	}
	
	/**
	 * Goes through an HTTP proxy when the manager reports a WAP network. A nonzero offset adds a
	 * header asking for that offset to the end, for example bytes=4000- after 4000 bytes. If
	 * opening fails it sets ERROR and returns whatever connection was built, null if none.
	 */
	private HttpURLConnection  getConnection() {
		HttpURLConnection connection = null;
		boolean isWap =false;
		OutputStream os = null;
		try {
			isWap=mManager.isWap();
			if(isWap){
				// WAP access points go through the carrier's gateway proxy
				Proxy proxy = new Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172",80)); 
				connection = (HttpURLConnection) new URL(mDownload.url).openConnection(proxy);  
			}else{
				connection = (HttpURLConnection) new URL(mDownload.url).openConnection();			
			}
			
			connection.setDoOutput(false);
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(TIME_OUT);
			connection.setReadTimeout(TIME_OUT);
			if (downloaded != 0) {
				connection.setRequestProperty("RANGE", "bytes=" + String.valueOf(downloaded) + "-");				
			} 
		} catch (Exception e) {
			Log.w("", e);
			error();
		} finally {
			if(isWap){
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {}
				}
			}
		}
		return connection;
	}

	/**
	 * setChanged must come first, or Observable.notifyObservers does nothing.
	 */
	private void stateChanged() {
		setChanged();
		notifyObservers();
	}

}
