/*
 * Base for pages that build their view once. The constructor stores the context, then calls
 * initView before the subclass constructor body runs.
 */
package com.selravan.kids.extra.pedometer;

import android.content.Context;
import android.view.View;

public abstract class BasePager {
	protected Context ct;
	protected View view;
	public BasePager(Context context) {
		ct = context;
		view = initView();
	}
	/** 子类必须实现此方法 */
	public abstract View initView();
	
	public void clear(){};
	
	/** 获取View */
	public View getRootView() {
		return view;
	}
	/** 标题 */
	public String getPageTitle() {
		return "";
	}
}
