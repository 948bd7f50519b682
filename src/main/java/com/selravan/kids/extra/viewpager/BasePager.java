/*
 * Base for pager pages. Each constructor stores its arguments first and then calls the subclass's
 * initView, keeping the returned view for getRootView. Because initView runs inside the super
 * constructor, subclass field initializers have not run yet when it is called; only ct and the
 * constructor's own argument are set.
 */
package com.selravan.kids.extra.viewpager;

import android.content.Context;
import android.view.View;

import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;

public abstract class BasePager {
	
   protected Context ct;
   protected View view;
   protected QueryUserTerminalInfoResult terminalInfo;
   protected int isowner;
	
   /**
    * With this constructor, isowner stays 0 and terminalInfo stays null while initView runs.
    */
   public BasePager(Context context){
	   this.ct=context;
	   this.view=initView();
   }
   public BasePager(Context context,int isowner){
	   this.ct=context;
	   this.isowner=isowner;
	   this.view=initView();
   }
   public BasePager(Context ct,QueryUserTerminalInfoResult terminalInfo) {
		this.ct=ct;
		this.terminalInfo=terminalInfo;
		this.view=initView();
	}
	public View getRootView(){
	   return view;
   }
   public abstract View initView();
}
