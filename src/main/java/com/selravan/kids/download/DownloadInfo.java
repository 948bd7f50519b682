/*
 * Holds one download's source URL, target directory, resume offset and callback, and derives the
 * file path it writes to. Equality and hashing use only the URL, so DownloadManager can find a
 * task in its collections by building a probe that carries just the URL.
 */
package com.selravan.kids.download;

import android.text.TextUtils;

import com.selravan.kids.util.FileUtils;

import java.io.File;

public class DownloadInfo {
	public String url;
	public String fullPathName;
	public String saveFilePath;
	public long downloaded=0;
	public IDownloadCallback callback;
	
	/**
	 * Builds a URL-only probe for lookups; the path fields and callback stay null.
	 */
	public DownloadInfo(String url){
		this.url=url;
	}
	
	public DownloadInfo(String url,String saveFilePath,long downloaded,IDownloadCallback callback){
		this.url=url;
		this.saveFilePath=saveFilePath;
		this.downloaded=downloaded;
		this.callback=callback;
		// The file written to is the save directory plus the name FileUtils takes from the URL.
		fullPathName = saveFilePath + File.separator+FileUtils.getFileName(url);
	}	
	
	public DownloadInfo(String url,String saveFilePath,IDownloadCallback callback){
		this.url=url;
		this.saveFilePath=saveFilePath;
		this.callback=callback;
		fullPathName = saveFilePath + File.separator+FileUtils.getFileName(url);
	}
	
	@Override
	public int hashCode() {
		if(TextUtils.isEmpty(url)){
			return super.hashCode();
		}else{
			return url.hashCode();
		}
	}
	
	@Override
	public boolean equals(Object o) {
		DownloadInfo download = (DownloadInfo)o;
		return url.equals(download.url);
	}

}
