package com.selravan.kids.download;

/**
 * Download event listener. DownloadManager calls it from whichever thread changed the task's
 * state.
 */
public interface IDownloadCallback {
	
	public void onDownBefore();
	
	/**
	 * size receives the thread's size value, the length of the whole file.
	 */
	public void onDowning(long current,long size,float progress,DownloadInfo downloadInfo);
	
	public void onDownError(long current,float progress,DownloadInfo downloadInfo);
	
	public void onDownFinished(DownloadInfo downloadInfo);
	
	public void onCancelDown(DownloadInfo downloadInfo);
	
	public void onPauseDown(DownloadInfo downloadInfo);
	
	public void onResumeDown(DownloadInfo downloadInfo);
	
	
}
