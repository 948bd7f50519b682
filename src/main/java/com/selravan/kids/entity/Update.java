/*
 * Holds the download address of an app update, set through setUrl.
 */
package com.selravan.kids.entity;

public class Update {
	private String url;

	public void setUrl(String url) {
		this.url = url;
	}
}
