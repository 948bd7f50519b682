/*
 * A RelativeLayout rather than a MenuItem; both its setup method and its click-animation method
 * have empty bodies.
 */
package com.selravan.kids.resideMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SettingLittleMenuItem extends RelativeLayout {

	public SettingLittleMenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		
	}

	public void startOnClickAnimation() {
		
	}

}
