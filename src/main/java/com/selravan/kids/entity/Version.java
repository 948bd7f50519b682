package com.selravan.kids.entity;

/**
 * The reply to a new-app query: code and desc of the reply and the download address in update.
 */
public class Version {
	private int code;
	private String desc;
	private Update update;

	public void setCode(int code) {
		this.code = code;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setUpdate(Update update) {
		this.update = update;
	}
}
