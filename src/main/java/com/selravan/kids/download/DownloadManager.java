/*
 * Queues, runs, pauses, resumes and cancels URL-keyed downloads, each a DownloadTask pairing a
 * DownloadThread with its DownloadInfo. A task sits in the waiting vector mTasks, the running map
 * mDoingTasks or the paused map mPauseTasks. doTask moves waiting tasks into the running map, up
 * to maxNumber, and starts their threads. The inner DownloadObserver hears each thread's status
 * change, moves finished, cancelled, errored or paused tasks out, tells the callback, then calls
 * doTask to fill the freed slot. Resume offsets live in the "download" table: written on error,
 * read when a task is added, deleted on finish.
 */
package com.selravan.kids.download;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.selravan.kids.database.LibDBHelper;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class DownloadManager {
	
	private static final String TAG = "DownloadManager";
	
	private static final int DEFAULT_MAX_NUMBER=3;
	
	public static final int UNKNOWN = -2;
	
	/**
	 * Single shared instance, created on the first getInstance call; later calls ignore their
	 * arguments.
	 */
	static private DownloadManager manager = null;
	
	/**
	 * Tasks waiting for a free slot, taken from the front in the order they were added.
	 */
	private Vector<DownloadTask> mTasks;
	/**
	 * Running tasks keyed by URL; doTask adds to it only while its size is below maxNumber.
	 */
	private HashMap<String,DownloadTask> mDoingTasks;
	/**
	 * Paused tasks keyed by URL, held until resume queues them again.
	 */
	private HashMap<String,DownloadTask> mPauseTasks;
	
	private DownloadObserver downloadObserver;
	
	/**
	 * Cap on running tasks; setMax changes it, and the new value takes effect on the next doTask
	 * call.
	 */
	private int maxNumber=DEFAULT_MAX_NUMBER;
	private LibDBHelper mDB;
	private Application mApplication;

	private DownloadManager(Application application,LibDBHelper db) {
		mTasks = new Vector<DownloadTask>(10);
		mDoingTasks = new HashMap<String,DownloadTask>(maxNumber);
		mPauseTasks = new HashMap<String,DownloadTask>();
		downloadObserver= new DownloadObserver();
		this.mApplication=application;
		this.mDB=db;
	}

	/**
	 * Synchronized so that two concurrent first calls cannot build two managers.
	 */
	synchronized public static DownloadManager getInstance(Application application,LibDBHelper db) {
		if (manager == null) {
			manager = new DownloadManager(application,db);
		}
		return manager;
	}
	
	/**
	 * Appends to the waiting queue and at once tries to start work if a running slot is free.
	 */
	private void addTask(DownloadTask task) {
		mTasks.add(task);
		doTask();
	}

	/**
	 * A URL that is already held anywhere only has its callback replaced. Otherwise the resume
	 * offset is read from the database, the observer registers with the new thread, and the task
	 * is queued.
	 */
	public void addTask(String url,String saveFilePath,IDownloadCallback callback) {
		if(!isExist(url)){
			DownloadInfo download = new DownloadInfo(url,saveFilePath,getBreakpoint(url),callback);
			DownloadThread thread = new DownloadThread(this,download);
			downloadObserver.addObserver(thread);
			addTask(new DownloadTask(thread,download));
		}else{
			setCallback(url, callback);
		}	
	}
	
	/**
	 * Restores a task with a given offset and no callback; a URL that is already held is ignored.
	 */
	public void addTask(String url,String saveFilePath,long breakpoint) {
		if(!isExist(url)){
			DownloadInfo download = new DownloadInfo(url,saveFilePath,breakpoint,null);
			DownloadThread thread = new DownloadThread(this,download);
			downloadObserver.addObserver(thread);
			addTask(new DownloadTask(thread,download));
		}
	}
	
	/**
	 * Returns the breakpoint of the first matching row in the download table, or 0 when there is
	 * no row or the query throws.
	 */
	private long getBreakpoint(String url){
		long result=0;
		Cursor cursor =null;
		try{
			cursor= mDB.queryAndAll("download", "url", url);
			if(cursor!=null&&cursor.getCount()>0){
				cursor.moveToFirst();
				result=cursor.getLong(cursor.getColumnIndexOrThrow("breakpoint"));
			}
		}catch(Exception e){
			
		}finally{
			if(cursor!=null){
				cursor.close();
			}		
		}
		return result;
	}
	
	/**
	 * Checks waiting, then running, then paused, without removing anything.
	 */
	private boolean isExist(String url){
		boolean result=false;
		if(getTask(url,false)!=null){
			result=true;
		}else{
			if(getDoingTask(url,false)!=null){
				result=true;
			}else{
				if(getPauseTask(url,false)!=null){
					result=true;
				}
			}
		}
		return result;
	}

	/**
	 * A waiting task moves straight into the paused map and its thread is never told, so no
	 * onPauseDown fires for it. A running task is only signalled; its PAUSED notification later
	 * moves it to mPauseTasks.
	 */
	public void pause(String url) {
		DownloadTask download = getTask(url,true);
		
		if (download != null) {
			mPauseTasks.put(download.downloadInfo.url, download);
		} else {
			download = getDoingTask(url,false);
			if (download != null) {
				download.downloadThread.pause();
			}
		}
	}

	/**
	 * Searches waiting, then running, then paused. UNKNOWN (-2) marks a URL the manager doesn't
	 * hold and differs from every DownloadThread status constant.
	 */
	public int getStatus(String url) {
		DownloadTask download = getTask(url, false);
		if(download==null){
			download=getDoingTask(url, false);
		}
		if(download==null){
			download=getPauseTask(url, false);
		}
		
		return (download==null)?UNKNOWN:download.downloadThread.getStatus();
	}

	/**
	 * Same lookup; an unknown URL yields -2.0.
	 */
	public float getProgress(String url) {
		DownloadTask download = getTask(url, false);
		if(download==null){
			download=getDoingTask(url, false);
		}
		if(download==null){
			download=getPauseTask(url, false);
		}
		return (download==null)?UNKNOWN:download.downloadThread.getProgress();
	}

	/**
	 * Returns the bytes written so far, or -2 for an unknown URL.
	 */
	public long getDowned(String url) {
		DownloadTask download = getTask(url, false);
		if(download==null){
			download=getDoingTask(url, false);
		}
		if(download==null){
			download=getPauseTask(url, false);
		}
		return (download==null)?UNKNOWN:download.downloadThread.getDownloaded();
	}

	/**
	 * Lookup order is waiting, paused, then running. A running task stays in mDoingTasks here; the
	 * CANCELLED notification removes it and reports onCancelDown with the info, so only a waiting
	 * or paused task is reported here.
	 */
	public void cancel(String url) {
		DownloadTask download = getTask(url,true);
		if(download==null){
			download=getPauseTask(url, true);
			if(download==null){
				download=getDoingTask(url, false);
			}
		}

		if (download != null) {
			// Recorded before cancel() because cancel notifies synchronously, and the CANCELLED
			// handler removes the running entry inside that call.
			boolean doing = mDoingTasks.containsKey(url);
			download.downloadThread.cancel();
			if(!doing&&download.downloadInfo.callback!=null){
				download.downloadInfo.callback.onCancelDown(download.downloadInfo);				
			}			
		}
	}

	/**
	 * Only a paused task can be resumed; it goes to the back of the waiting queue and waits if
	 * every slot is busy.
	 */
	public void resume(String url) {
		DownloadTask download = getPauseTask(url, true);
		
		if (download != null) {
			addTask(download);
		}
	}
	
	/**
	 * Re-queues every row of the download table with its saved path and breakpoint, and addTask
	 * skips URLs that are already held. The ERROR handler below writes these rows.
	 */
	public void checkUncompleteTasks(){
		Cursor cursor =null;
		try{
			mDB.queryLike("download", null, "url", "http://");
			cursor= mDB.queryAll("download");
			if(cursor!=null&&cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					String url=cursor.getString(cursor.getColumnIndexOrThrow("url"));
					String savePath=cursor.getString(cursor.getColumnIndexOrThrow("savePath"));
					long breakpoint=cursor.getLong(cursor.getColumnIndexOrThrow("breakpoint"));
					addTask(url,savePath,breakpoint);
				}while(cursor.moveToNext());
				doTask();
			}
		}catch(Exception e){
			
		}finally{
			if(cursor!=null){
				cursor.close();
			}			
		}
	}
	
	/**
	 * Replaces the callback on the first collection that holds the URL, checking waiting, then
	 * running, then paused; an unknown URL is ignored.
	 */
	public synchronized void setCallback(String url,IDownloadCallback callback){
		DownloadTask download = getTask(url,false);
		if(download!=null){
			download.downloadInfo.callback=callback;
		}else{
			download = getDoingTask(url,false);
			if(download!=null){
				download.downloadInfo.callback=callback;
			}else{
				download = getPauseTask(url,false);
				if(download!=null){
					download.downloadInfo.callback=callback;
				}
			}
		}
	}
	
	/**
	 * The probe task matches through DownloadTask.equals, which compares URLs, so indexOf finds
	 * the queued task for that URL.
	 */
	private DownloadTask getTask(String url,boolean isRemove){
		int index =mTasks.indexOf(new DownloadTask(url));
		if(index!=-1){
			return (isRemove)? mTasks.remove(index):mTasks.get(index);
		}else{
			return null;
		}		
	}
	
	private DownloadTask getDoingTask(String url,boolean isRemove){
		DownloadTask task =mDoingTasks.get(url);
		if(task!=null){
			if(isRemove){
				mDoingTasks.remove(url);				
			}
		}
		return task;
	}
	/**
	 * True only when nothing is waiting, running or paused.
	 */
	public boolean isIdle(){
		return mDoingTasks.size()==0&&mTasks.size()==0&&mPauseTasks.size()==0;
	}
	
	private DownloadTask getPauseTask(String url,boolean isRemove){
		DownloadTask task =mPauseTasks.get(url);
		if(task!=null){
			if(isRemove){
				mPauseTasks.remove(url);
			}
		}
		return task;
	}
	
	/**
	 * Starts as many waiting tasks as there are free slots. With maxNumber 3, one running and five
	 * waiting, number is min(5, 2) = 2, so the first two waiting tasks move into mDoingTasks. Each
	 * task is put in the map before resume(), because resume() notifies DOWNLOADING and the
	 * observer reports progress only for tasks found in mDoingTasks.
	 */
	synchronized private void doTask() {
		if(!mTasks.isEmpty()){
			if(mDoingTasks.size()<maxNumber){
				int number=Math.min(mTasks.size(), maxNumber-mDoingTasks.size());
				DownloadTask download;
				for(int i=0;i<number;i++){
					download=mTasks.remove(0);
					mDoingTasks.put(download.downloadInfo.url, download);
					download.downloadThread.resume();
				}
			}			
		}
	}
	
	public void setMax(int number){
		maxNumber=number;
	}
	
	public boolean hasTask(String url){
		boolean result = false;
		if(!TextUtils.isEmpty(url)){
			DownloadTask task =getDoingTask(url,false);
			if(task!=null){
				result =true;
			}else{
				task=getTask(url, false);
				if(task!=null){
					result =true;
				}else{
					task=getPauseTask(url, false);
					if(task!=null){
						result =true;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * True when the active network's extra info, lowercased and cut before the first colon if that
	 * colon is past index 1, ends in "wap". Any exception, such as no active network, gives false.
	 */
	public boolean isWap(){
		boolean result=false;
		if (mApplication != null) {  
			ConnectivityManager connectivityManager = (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);  
			try {
				String wapinfo = connectivityManager.getActiveNetworkInfo().getExtraInfo();  
				if (wapinfo != null && wapinfo.trim().length() > 0) {  
					wapinfo = wapinfo.toLowerCase();  
					
					int i = wapinfo.indexOf(":");  
					if (i > 1) {  
						wapinfo = wapinfo.substring(0, i);  
					}  
					
					if (wapinfo.endsWith("wap")) {  
						result = true;  
					}
				} 
			} catch (Exception e) { 
			}
		}  
		return result;
	}

	/**
	 * Receives each stateChanged notification from the threads it observes, on the thread that
	 * changed the status, and keeps the three collections matched to that status.
	 */
	class DownloadObserver implements Observer {
		
		public void addObserver(DownloadThread download){
			download.addObserver(this);
		}
		
		@Override
		public void update(Observable o, Object arg) {
			DownloadThread download = (DownloadThread) o;
			DownloadTask task=null;
			switch (download.getStatus()) {
			// Progress reaches the callback only while the task is in the running map.
			case DownloadThread.DOWNLOADING:
				task=getDoingTask(download.getUrl(),false);
				if(task!=null){
					if(task.downloadInfo.callback!=null){
						task.downloadInfo.callback.onDowning(download.getDownloaded(), download.getSize(), download.getProgress(),task.downloadInfo);						
					}				
				}				
				break;
			// Moves the task to the paused map, then frees its slot for the next waiting task.
			case DownloadThread.PAUSED:
				task=getDoingTask(download.getUrl(),true);
				if(task!=null){
					mPauseTasks.put(task.downloadInfo.url, task);
					if(task.downloadInfo.callback!=null){
						task.downloadInfo.callback.onPauseDown(task.downloadInfo);
					}				
				}
				
				doTask();
				break;
			// A finished download no longer needs its saved breakpoint row.
			case DownloadThread.FINISHED:
				mDB.deleteAll("download", "url", download.getUrl());
				task=getDoingTask(download.getUrl(),true);
				if(task!=null){
					if(task.downloadInfo.callback!=null){
						task.downloadInfo.callback.onDownFinished(task.downloadInfo);						
					}				
				}
				 				
				doTask();
				break;
			case DownloadThread.CANCELLED:
				task=getDoingTask(download.getUrl(),true);
				if(task!=null){
					if(task.downloadInfo.callback!=null){
						task.downloadInfo.callback.onCancelDown(task.downloadInfo);						
					}				
				}
				doTask();
				break;
			// Saves the URL, bytes written and save path under that URL, before the callback runs,
			// so a later addTask or checkUncompleteTasks can resume from that offset.
			case DownloadThread.ERROR:
				task=getDoingTask(download.getUrl(),true);
				ContentValues values = new ContentValues();
				values.put("url", download.getUrl());
				values.put("breakpoint", download.getDownloaded());
				values.put("savePath", download.getSavePath());
				mDB.updateOrInsert("download", values, "url");				
				
				if(task!=null){
					if(task.downloadInfo.callback!=null){
						task.downloadInfo.callback.onDownError(download.getDownloaded(),download.getProgress(),task.downloadInfo);						
					}				
				}
				doTask();
				break;
			}
		}
	}

	/**
	 * Equality and hashing defer to DownloadInfo, so two tasks with the same URL are equal.
	 */
	public static class DownloadTask {
		public DownloadThread downloadThread;		
		public DownloadInfo downloadInfo;
		
		public DownloadTask(DownloadThread downloadThread,DownloadInfo downloadInfo){
			this.downloadThread=downloadThread;
			this.downloadInfo=downloadInfo;			
		}		
		/**
		 * Probe constructor; downloadThread stays null, so the result only serves comparisons.
		 */
		public DownloadTask(String url){
			this.downloadInfo= new DownloadInfo(url);
		}
			
		
		@Override
		public boolean equals(Object o) {
			return downloadInfo.equals(((DownloadTask)o).downloadInfo);
		}
		@Override
		public int hashCode() {
			return downloadInfo.hashCode();
		}
	}
}
