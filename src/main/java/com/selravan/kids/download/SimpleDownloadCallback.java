/*
 * Implements each IDownloadCallback method with an empty body, so a caller can extend it and
 * override only the events it needs.
 */
package com.selravan.kids.download;

public class SimpleDownloadCallback implements IDownloadCallback {

	/**
	 * Called on the worker thread before any file check or connection.
	 */
	@Override
	public void onDownBefore() {
		
	}

	@Override
	public void onDowning(long current, long size, float progress,
			DownloadInfo downloadInfo) {
		
	}

	@Override
	public void onDownError(long current, float progress,
			DownloadInfo downloadInfo) {
		
	}

	@Override
	public void onDownFinished(DownloadInfo downloadInfo) {
		
	}

	@Override
	public void onCancelDown(DownloadInfo downloadInfo) {
		
	}

	@Override
	public void onPauseDown(DownloadInfo downloadInfo) {
		
	}

	@Override
	public void onResumeDown(DownloadInfo downloadInfo) {
		
	}

}
